/*
 * Package-private mutable holder for one DropDownItemView, starting null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.DropDownItemView;

final class DropDownItemHolder {
    DropDownItemView dropDownItem;

    DropDownItemHolder() {
    }
}
