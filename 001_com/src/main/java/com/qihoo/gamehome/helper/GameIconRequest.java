/*
 * Image load request for a game; its label, which BitmapLoadTask uses as the download URL, is the
 * model's name.
 */
package com.qihoo.gamehome.helper;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.model.BaseInfo;

public class GameIconRequest extends CachedLabelItem {
    public BaseInfo model;

    public GameIconRequest(BaseInfo item) {
        model = item;
    }

    @Override
    public String createLabel() {
        return model.name;
    }
}
