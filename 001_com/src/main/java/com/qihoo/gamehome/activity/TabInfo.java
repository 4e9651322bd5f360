/*
 * Holds a tab's tag, fragment class and arguments, from which the pager adapter instantiates the
 * page fragment.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;

final class TabInfo
{
    TabInfo(String s, Class class1, Bundle bundle)
    {
        tag = s;
        clazz = class1;
        args = bundle;
    }

    final Bundle args;
    final Class clazz;
    private final String tag;
}
