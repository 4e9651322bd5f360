/*
 * Adapter for the game gallery at the top of the publish screen, showing one icon per ItemInfo in
 * the list handed over by setItems. Each row prefers the installed app's icon, found by package
 * name. Failing that, it loads iconPath remotely through a BitmapLoader started on first need.
 * With neither, it shows the grey placeholder. Rows are recycled through a PlayViewHolder kept in
 * the view's tag.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.helper.GameIconRequest;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题发布界面上部的选择共享游戏 的Adapter
 */
public class PlayListAdapter extends BaseAdapter {

	private Activity activity;
	private List items = new ArrayList();
	private BitmapLoader imageLoader;
	
	public PlayListAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		PlayViewHolder holder;
		if (contentView == null) {
			contentView = LayoutInflater.from(activity).inflate(R.layout.pulish_topic_header_item, null) ;
			holder = new PlayViewHolder(this);
			holder.icon = (ImageView) contentView.findViewById(R.id.imageView1);
			contentView.setTag(holder);
		} else {
			holder = (PlayViewHolder) contentView.getTag();
		}
		
		
		// A remote icon is shown in the row whose icon carries its path.
		holder.icon.setTag(((ItemInfo)items.get(position)).iconPath);
		Bitmap bitmap = AppUtils.getAppIconBitmap(GameHomeApplication.getInstance(),
				((ItemInfo)items.get(position)).packageName);
		if (bitmap == null && !TextUtils.isEmpty(((ItemInfo)items.get(position)).iconPath)) {
			// The loader is built only once, for the first row that needs a remote icon. Its
			// IconLoadCallback is bound to that call's parent, which it searches for the tagged
			// icon.
			if (imageLoader == null) {
				imageLoader = new BitmapLoader(GameHomeApplication.getInstance());
				imageLoader.setListener(new IconLoadCallback(this, parent));
				imageLoader.setCacheDir(CachePaths.topicPath);
				imageLoader.start();
			}
			//如果本地没有加载本地图片，则远程加载
			imageLoader.load(new GameIconRequest(new BaseInfo(((ItemInfo)items.get(position)).iconPath)));
		} else if (bitmap == null) {
			holder.icon.setImageResource(R.drawable.gbox_icon_gray);
		} else {
			holder.icon.setImageBitmap(bitmap);
		}
		
		return contentView;
	}
	
	public void setItems(List items) {
		// This stores the reference, not a copy. The activity passes its own plays list, so its
		// later clear and add calls change what this adapter shows, and notifyDataSetChanged must
		// follow them.
		this.items = items;
	}

}
