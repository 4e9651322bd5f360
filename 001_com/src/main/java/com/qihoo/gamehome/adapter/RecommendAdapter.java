/*
 * Backs a list of news rows, each holding an optional banner article and a group of normal article
 * entries. getView inflates or reuses the row, bindItem inflates or reuses the child views and
 * tags them with holders, and the bind/refresh methods fill in text, the cover and the apk state
 * from DownloadManager and InstalledAppManager. Covers load through a BitmapLoader created on
 * first bind, and onLoaded posts a bitmap only while the view's tag still holds the requested URL.
 * Bound holders are remembered so refreshByUrl and setViewMode can redraw entries later, and
 * release stops the loader.
 */
package com.qihoo.gamehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.helper.BitmapLoadListener;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.model.detail.ApkInfo;
import com.qihoo.gamehome.model.detail.Article;
import com.qihoo.gamehome.model.detail.NewsItem;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecommendAdapter extends BaseAdapter implements BitmapLoadListener
{
    /**
     * Rows shown by the list; getView and getItemViewType cast each element to NewsItem.
     */
    public List items = new ArrayList();
    public BitmapLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Every holder bound so far, deduplicated by the set. Nothing here removes entries, so
     * refreshByUrl and setViewMode also reach holders of recycled views.
     */
    private Set normalHolders = new HashSet();
    private Set bannerHolders = new HashSet();
    private View.OnClickListener clickListener;
    
    /**
     * While this is 2, cover loads are deferred and the holders keep needReload set; setViewMode
     * runs the deferred loads when the mode changes.
     */
    private int viewMode = 0;
    
    public RecommendAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * With add false, the new rows go to the front, and the old rows are dropped first only when
     * at least five new rows arrive: 3 new rows are prepended to the existing ones, while 5
     * replace them. With add true, the rows are appended.
     */
    public void addItems(List value, boolean add)
    {
        if(!add)
        {
            if(value != null && value.size() >= 5)
            {
                items.clear();
            }
            items.addAll(0, value);
        }
        else
        {
            items.addAll(value);
        }
        
        notifyDataSetChanged();
    }
    
    public int getViewTypeCount()
    {
        return 2;
    }
    
    /**
     * Rows with banner games are type 0 and all others type 1, matching the two types reported
     * above.
     */
    public int getItemViewType(int position)
    {
        NewsItem item = (NewsItem) getItem(position);
        if(item.gameItems != null && !item.gameItems.isEmpty())
        {
            return 0;
        }
        return 1;
    }
    
    /**
     * Rows are never clickable as a whole; clicks come only from the listeners that bindItem sets
     * on each inner item view.
     */
    public boolean isEnabled(int position)
    {
        return false;
    }
    
    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }
    
    /**
     * The container holder is stored as the row's tag so that a recycled convertView skips the
     * view lookups.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemContainerHolder holder;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_recommends, parent, false);
            holder = new ItemContainerHolder(convertView);
            convertView.setTag(new ItemContainerHolder(convertView));
        }
        else
        {
            holder = (ItemContainerHolder) convertView.getTag();
        }
        bindItem(holder, (NewsItem) getItem(position));
        return convertView;
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    public int getCount()
    {
        return items.size();
    }
    
    /**
     * The loader is created on the first bind because it needs the context and the cover cache
     * directory, and it reports back to this adapter through onLoaded.
     */
    public void bindItem(ItemContainerHolder holder, NewsItem item)
    {
        if(imageLoader == null)
        {
            imageLoader = new BitmapLoader(context);
            imageLoader.setListener(this);
            imageLoader.setCacheDir(CachePaths.coverPath);
            imageLoader.start();
        }
        
        // banner
        View container;
        Object holderObject;
        final BannerHolder bannerHolder;
        // The banner is shown only when the row has game items, and only the first one is used.
        if(item.gameItems != null && !item.gameItems.isEmpty())
        {
            holder.bannerContainer.setVisibility(View.VISIBLE);
            
            // The banner view is inflated once per row container and reused as child 0 afterwards.
            // Its click listeners are attached only at inflation, so setClickListener must be
            // called before rows are first bound.
            if(holder.bannerContainer.getChildCount() == 0)
            {
                container = inflater.inflate(R.layout.list_item_recommend_banner_item,
                        holder.bannerContainer, false);
                holder.bannerContainer.addView(container);
                
                // 绑定按钮事件
                container.setOnClickListener(clickListener);
                container.findViewById(R.id.download).setOnClickListener(clickListener);
            }
            else
            {
                container = holder.bannerContainer.getChildAt(0);
            }
            
            // The holder is created from the view's tag on first use, so each inflated view does
            // its findViewById lookups once.
            holderObject = container.getTag();
            if(holderObject == null || !(holderObject instanceof BannerHolder))
            {
                bannerHolder = new BannerHolder(container);
                container.setTag(bannerHolder);
            }
            else
            {
                bannerHolder = (BannerHolder) holderObject;
            }
            // Set before bindBannerItem because refreshBannerItem writes it into the date view.
            bannerHolder.dateText = item.date;
            bindBannerItem(bannerHolder, (Article) item.gameItems.get(0));
        }
        else
        {
            holder.bannerContainer.setVisibility(View.GONE);
        }
        
        // normal items
        if(item.articleItems == null || item.articleItems.isEmpty())
        {
            holder.normalContainer.setVisibility(View.GONE);
            return;
        }
        holder.normalContainer.setVisibility(View.VISIBLE);
        
        // Loops over the larger of the existing children and the articles, so surplus children are
        // hidden and missing ones are inflated. For example, 4 children and 2 articles show 2 and
        // hide 2, while 1 child and 3 articles inflate 2 more.
        int max = Math.max(holder.normalContainer.getChildCount(), item.articleItems.size());
        for(int i = 0; i < max; i++)
        {
            container = holder.normalContainer.getChildAt(i);
            
            Article article = null;
            if (item.articleItems.size() > i)
            {
                article = (Article) item.articleItems.get(i);
            }
            
            if(container != null && article != null)
            {
                // 有数据且有视图
                container.setVisibility(View.VISIBLE);
            }
            else if(container == null && article != null)
            {
                // 有数据，无视图
                container = inflater.inflate(R.layout.list_item_recommend_normal_item,
                        holder.normalContainer, false);
                holder.normalContainer.addView(container);
                
                // 绑定按钮事件
                container.setOnClickListener(clickListener);
                container.findViewById(R.id.downloadArea).setOnClickListener(clickListener);
                
                container.setVisibility(View.VISIBLE);
            }
            else if(container != null && article == null)
            {
                // 有视图，无数据
                container.setVisibility(View.GONE);
            }
            
            // Hidden children are still bound with a null article; refreshNormalItem then returns
            // early and leaves their views as they were.
            if(container != null)
            {
                NormalItemHolder normalHolder;
                holderObject = container.getTag();
                if(holderObject == null || !(holderObject instanceof NormalItemHolder))
                {
                    normalHolder = new NormalItemHolder(container);
                    container.setTag(normalHolder);
                }
                else
                {
                    normalHolder = (NormalItemHolder) holderObject;
                }
                
                bindNormalItem(normalHolder, article);
            }
        }
    }
    
    /**
     * Registers the holder for later refreshes. The download area's tag carries the article, so
     * the shared click listener, which receives that view, can tell which article was tapped.
     */
    private void bindNormalItem(NormalItemHolder holder, Article item)
    {
        normalHolders.add(holder);
        holder.item = item;
        holder.downloadArea.setTag(item);
        
        refreshNormalItem(holder);
    }
    
    /**
     * Public so refreshByUrl can redraw an entry. An entry in DownloadManager decides the state
     * first; only when there is none is the installed app checked.
     */
    public void refreshNormalItem(NormalItemHolder holder)
    {
        Article item = holder.item;
        
        if(item == null)
        {
            return;
        }
        
        holder.nameView.setText(item.name);
        holder.descriptionView.setText(item.description);
        
        // 封面图片
        loadNormalCover(holder);

        List apks = item.apks;
        // The download area is shown only for articles with exactly one apk; a null or empty list
        // hides it as well.
        if(apks == null || apks.isEmpty() || apks.size() > 1)
        {
            holder.downloadArea.setVisibility(View.GONE);
            return;
        }

        holder.downloadArea.setVisibility(View.VISIBLE);
        ApkInfo info = (ApkInfo) apks.get(0);
        holder.url = info.packageName;

        DownloadInfo dl = DownloadManager.getItem(info.packageName);
        if(dl != null)
        {
            // Any status other than 200 is shown as downloading, with the disabled icon.
            if(dl.getStatus() == 200)
            {
                // 已下载
                holder.stateView.setText(R.string.action_open);
                holder.downloadButton.setBackgroundResource(R.drawable.btn_icon_open);
            }
            else
            {
                holder.stateView.setText(R.string.status_downloading);
                holder.downloadButton.setBackgroundResource(R.drawable.btn_icon_download_disable);
            }
        }
        else
        {
            // Compares the installed version code with the apk's: installed 5 against apk 5 shows
            // Open, while installed 4 against apk 5 shows Update.
            AppViewState installedApp = InstalledAppManager.loadAppInfo(context, info.packageName);

            if(installedApp == null)
            {
                // 未安装
                holder.stateView.setText(R.string.action_download);
                holder.downloadButton.setBackgroundResource(R.drawable.btn_icon_download);
            }
            else if(installedApp != null && installedApp.getInstalledVersion() >= info.versionCode)
            {
                // 已安装
                holder.stateView.setText(R.string.action_open);
                holder.downloadButton.setBackgroundResource(R.drawable.btn_icon_open);
            }
            else if(installedApp != null && installedApp.getInstalledVersion() < info.versionCode)
            {
                // 更新
                holder.stateView.setText(R.string.action_update);
                holder.downloadButton.setBackgroundResource(R.drawable.btn_icon_update);
            }
        }
    }
    
    private void bindBannerItem(BannerHolder holder, Article item)
    {
        holder.item = item;
        bannerHolders.add(holder);
        
        refreshBannerItem(holder);
    }
    
    /**
     * The cover view's tag holds the URL it shows or is loading. A missing or different tag clears
     * the image and marks a reload, and in mode 2 that reload waits, with needReload still true,
     * until setViewMode switches to another mode.
     */
    private void loadBannerCover(BannerHolder holder)
    {
        Article article = holder.item;
        if(holder.cover.getTag() == null || !holder.cover.getTag().equals(article.bigLogo))
        {
            holder.needReload = true;
            holder.cover.setImageBitmap(null);
        }
        else
        {
            holder.needReload = false;
        }
        
        // 随着滑动刷新图片
        if(viewMode != 2 && holder.needReload)
        {
            holder.needReload = false;
            // The tag is set before the request so that onLoaded can drop results for views
            // rebound to another URL in the meantime.
            holder.cover.setTag(article.bigLogo);
            imageLoader.load(new ImageRequest(this, article.bigLogo, holder.cover));
        }
    }
    
    /**
     * Same steps as loadBannerCover but using the article's logo; a null article, as on hidden
     * entries, loads nothing.
     */
    private void loadNormalCover(NormalItemHolder holder)
    {
        Article article = holder.item;
        
        if(article == null)
        {
            return;
        }
        
        if(holder.cover.getTag() == null || !holder.cover.getTag().equals(article.logo))
        {
            holder.needReload = true;
            holder.cover.setImageBitmap(null);
        }
        else
        {
            holder.needReload = false;
        }
        
        // 随着滑动刷新图片
        if(viewMode != 2 && holder.needReload)
        {
            holder.needReload = false;
            holder.cover.setTag(article.logo);
            imageLoader.load(new ImageRequest(this, article.logo, holder.cover));
        }
    }
    
    /**
     * The name, description and date are always drawn. The button is shown only for exactly one
     * apk, and otherwise coverUrl is emptied so refreshByUrl stops matching this holder.
     */
    public void refreshBannerItem(BannerHolder holder)
    {
        Article item = holder.item;
        List apks;
        ApkInfo info;

        // The button's tag carries the article for the shared click listener.
        holder.downloadButton.setTag(item);
        
        holder.nameView.setText(item.name);
        holder.descriptionView.setText(item.description);
        holder.dateView.setText(holder.dateText);

        // 封面图片
        loadBannerCover(holder);
        
        if(item.apks != null && item.apks.size() > 1)
        {
            holder.downloadButton.setVisibility(View.GONE);
        }
        else
        {
            holder.downloadButton.setVisibility(View.VISIBLE);
        }
        
        apks = item.apks;
        if(apks != null && apks.size() == 1)
        {
            holder.downloadButton.setVisibility(View.VISIBLE);
            info = (ApkInfo) apks.get(0);
            holder.coverUrl = info.packageName;
            DownloadInfo download = DownloadManager.getItem(info.packageName);

            if(download != null)
            {
                if(download.getStatus() == 200)
                {
                    // 已下载
                    holder.downloadButton.setBackgroundResource(R.drawable.btn_recommend_banner_open);
                }
                else
                {
                    // 下载中
                    holder.downloadButton.setBackgroundResource(R.drawable.btn_recommend_banner_downloading);
                }
            }
            else
            {
                AppViewState installedApp = InstalledAppManager.loadAppInfo(this.context, info.packageName);

                if(installedApp == null)
                {
                    // 未安装
                    holder.downloadButton.setBackgroundResource(R.drawable.btn_recommend_banner_download);
                }
                else if(installedApp != null && installedApp.getInstalledVersion() >= info.versionCode)
                {
                    // 已安装
                    holder.downloadButton.setBackgroundResource(R.drawable.btn_recommend_banner_open);
                }
                else if(installedApp != null && installedApp.getInstalledVersion() < info.versionCode)
                {
                    // 更新
                    holder.downloadButton.setBackgroundResource(R.drawable.btn_recommend_banner_update);
                }
            }
        }
        else
        {
            holder.downloadButton.setVisibility(View.GONE);
            holder.coverUrl = "";
        }
    }
    
    /**
     * Called by BitmapLoader when a request finishes. A usable bitmap is posted only if the view's
     * tag still equals the request URL, so a view rebound to another cover keeps its newer image.
     * A null or recycled bitmap clears the tag so that a later bind sees a mismatch and requests
     * the cover again.
     */
    @Override
    public void onLoaded(CachedLabelItem request)
    {
        if(request instanceof ImageRequest)
        {
            ImageView target = ((ImageRequest) request).target;
            Bitmap bitmap = ((ImageRequest) request).icon;
            String url = ((ImageRequest) request).url;
            
            Object tag = target.getTag();
            
            if(bitmap != null && !bitmap.isRecycled())
            {
                if(tag != null && url.equals(tag))
                {
                    target.post(new BitmapSetter(this, target, bitmap));
                }
            }
            else
            {
                target.setTag("");
            }
        }
    }
    
    @Override
    public void onFailed(CachedLabelItem request)
    {
    }
    
    /**
     * Redraws each remembered holder whose apk package name equals the argument, including holders
     * whose views have since been recycled.
     */
    public void refreshByUrl(String url)
    {
        
        Iterator iterator = normalHolders.iterator();
        while(iterator.hasNext())
        {
            NormalItemHolder holder = (NormalItemHolder) iterator.next();
            if(holder.url != null && holder.url.equals(url))
            {
                refreshNormalItem(holder);
            }
        }
        
        iterator = bannerHolders.iterator();
        while(iterator.hasNext())
        {
            BannerHolder holder = (BannerHolder) iterator.next();
            if(holder.coverUrl.equals(url))
            {
                refreshBannerItem(holder);
            }
        }
    }
    
    /**
     * Only an actual change reruns the cover checks on all holders. Leaving mode 2 starts the
     * loads deferred while in it, and entering mode 2 starts none.
     */
    public void setViewMode(int value)
    {
        if(viewMode != value)
        {
            viewMode = value;
            
            for(Iterator iter = normalHolders.iterator(); iter.hasNext();)
            {
                NormalItemHolder holder = (NormalItemHolder) iter.next();
                loadNormalCover(holder);
            }
            
            for(Iterator iter = bannerHolders.iterator(); iter.hasNext();)
            {
                BannerHolder holder = (BannerHolder) iter.next();
                loadBannerCover(holder);
            }
        }
    }
    
    /**
     * Call this last: bindItem creates a loader only while the field is null, and this method does
     * not reset it.
     */
    public void release()
    {
        if(imageLoader != null)
        {
            imageLoader.quit();
        }
    }
}
