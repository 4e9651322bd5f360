/*
 * Holds the content URI that ExternalProvider accepts as its only address for the map table.
 */
package com.qihoo.gamehome.provider.external;

import android.net.Uri;
import android.provider.BaseColumns;

public interface ExternalContract extends BaseColumns{
    public static final Uri contentUri =
            Uri.parse("content://com.qihoo.gamehome.provider.external/map");
}
