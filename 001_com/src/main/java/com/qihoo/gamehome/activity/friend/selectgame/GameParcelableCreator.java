/*
 * Rebuilds GameParcelable objects from a Parcel and makes typed arrays of them, which lets
 * GameSelectActivity receive its game list as a parcelable list extra. The generic
 * createFromParcel and newArray only forward to the typed helpers.
 */
package com.qihoo.gamehome.activity.friend.selectgame;

import android.os.Parcel;
import android.os.Parcelable;

final class GameParcelableCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readGameParcelable(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newGameParcelableArray(size);
    }

    /**
     * Reads the package name, game name, SMS text and gamer count in this fixed order, so the
     * writing side must write them in exactly this order or every field shifts.
     */
    public GameParcelable readGameParcelable(Parcel source) {
        GameParcelable m = new GameParcelable();
        m.packageName = source.readString();
        m.gameName = source.readString();
        m.smsText = source.readString();
        m.gamerCount=source.readLong();
        return m;
    }

    public GameParcelable[] newGameParcelableArray(int size) {
        return new GameParcelable[size];
    }

}
