/*
 * Returns a new Parcelable.Creator built by constructing b around the given factory.
 */
package android.support.v4.b;

import android.os.Parcelable;

public class a_2 {

    public static Parcelable.Creator a(c factory) {
        return new b(factory);
    }
}
