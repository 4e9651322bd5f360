/*
 * Parcelable creator that rebuilds each ItemInfo through its Parcel constructor and allocates
 * typed ItemInfo arrays; the untyped interface methods delegate to the typed ones.
 */
package com.qihoo.gamehome.provider.game.db;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemInfoCreator  implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public ItemInfo[] newItemArray(int size) {
        return new ItemInfo[size];
    }

    public ItemInfo createItem(Parcel parcel) {
        return new ItemInfo(parcel);
    }
}
