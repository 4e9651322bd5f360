/*
 * Describes a sub-tab by its tag and fragment class, plus either an integer index or a text label,
 * and carries a per-tab arguments bundle.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;

public class TabItem
{
    public TabItem(String s, int i, Class class1)
    {
        index = -1;
        label = "";
        tag = s;
        label = "";
        index = i;
        clazz = class1;
    }

    /**
     * In this text-label form, index stays -1.
     */
    public TabItem(String s, String s1, Class class1)
    {
        index = -1;
        label = "";
        tag = s;
        label = s1;
        index = -1;
        clazz = class1;
    }

    public Class getFragmentClass()
    {
        return clazz;
    }

    public int getIndex()
    {
        return index;
    }

    public String getLabel()
    {
        return label;
    }

    public String getTag()
    {
        return tag;
    }

    public Bundle args;
    private Class clazz;
    private int index;
    private String label;
    private String tag;

    {
        // Each instance gets its own empty arguments Bundle before any constructor body runs.
        args = new Bundle();
    }
}
