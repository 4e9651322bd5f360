/*
 * Holds layout data for one group tied to the NumberRoller given at construction: row, column,
 * selected and pending counts, a header view and an items array that starts with two null slots.
 */
package com.qihoo.gamehome.ui.animation;

import android.view.View;

public class FlipGroup {
    final NumberRoller owner;

    public int columnCount;
    public View header;
    public FlipItem[] items;
    public int pendingCount;
    public int rowCount;
    public int selectedIndex;

    public FlipGroup(NumberRoller owner) {
        this.owner = owner;
        rowCount = 0;
        columnCount = 0;
        selectedIndex = 0;
        pendingCount = 0;
        header = null;
        items = new FlipItem[2];
    }
}
