package com.qihoo.gamehome.activity.friend.selectgame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game offered for inviting friends: its package, name, invite SMS text and player count.
 */
public class GameParcelable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new GameParcelableCreator();

    public String packageName;
    public String gameName;
    public String smsText;
    public long   gamerCount;

    public GameParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match GameParcelableCreator.readGameParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(gameName);
        dest.writeString(smsText);
        dest.writeLong(gamerCount);
    }
}
