/*
 * Caches the child views of one banner entry, each looked up once from the inflated layout. It
 * also keeps the bound article, its date text and the cover-reload state that RecommendAdapter
 * reads and updates on each rebind.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.detail.Article;

public class BannerHolder
{
    public ImageView cover;

    public TextView nameView;

    public TextView descriptionView;

    public ImageView downloadButton;

    public TextView dateView;

    /**
     * Holds the package name of the article's single apk, or an empty string when there is not
     * exactly one; refreshByUrl matches on it.
     */
    public String coverUrl;

    public Article item;

    public String dateText;
    
    public boolean needReload = true;

    public BannerHolder(View view)
    {
        this.cover = ((ImageView) view.findViewById(R.id.cover));
        this.nameView = ((TextView) view.findViewById(R.id.name));
        this.descriptionView = ((TextView) view.findViewById(R.id.description));
        this.downloadButton = ((ImageView) view.findViewById(R.id.download));
        this.dateView = ((TextView) view.findViewById(R.id.recommend_date));
    }
}
