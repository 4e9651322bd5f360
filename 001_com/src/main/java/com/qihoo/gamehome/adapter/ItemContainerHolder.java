/*
 * Holds one list row's two containers, one for the banner entry and one for the normal article
 * entries that bindItem fills or hides.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gamecenter.R;

public class ItemContainerHolder
{
    public ViewGroup bannerContainer;

    public ViewGroup normalContainer;

    public ItemContainerHolder(View view)
    {
        bannerContainer = (ViewGroup) view.findViewById(R.id.recommend_banner_item_container);
        normalContainer = (ViewGroup) view.findViewById(R.id.recommend_normal_item_container);
    }
}
