/*
 * Caches the views of one normal article entry together with the article bound to it.
 * RecommendAdapter fills these views, toggles the cover-reload flag and records the apk package
 * name that refreshByUrl matches against.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.detail.Article;

public class NormalItemHolder
{
    public ImageView cover;

    public TextView nameView;

    public TextView descriptionView;

    public ImageView downloadButton;

    public View downloadArea;

    public TextView stateView;

    public Article item;

    /**
     * Package name of the article's single apk; it keeps its old value when the article has no apk
     * or several.
     */
    public String url;

    public boolean needReload = true;

    public NormalItemHolder(View view)
    {
        cover = (ImageView) view.findViewById(R.id.cover);
        nameView = (TextView) view.findViewById(R.id.name);
        descriptionView = (TextView) view.findViewById(R.id.description);
        downloadButton = (ImageView) view.findViewById(R.id.download);
        stateView = (TextView) view.findViewById(R.id.state);

        downloadArea = view.findViewById(R.id.downloadArea);
    }
}
