/*
 * Holds an opaque object created by a static delegate, which is picked once at class load by SDK
 * level (14 and up or below). Each method passes that object to the delegate's method of the same
 * name and returns its result.
 */
package android.support.v4.c;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

public class a_2 {
    private static d b;
    private Object a;

    static {
        if (Build.VERSION.SDK_INT >= 14) {
            b = new c();
        } else {
            b = new b();
        }
    }

    public a_2(Context context) {
        this.a = b.a(context);
    }

    public void a(int width, int height) {
        b.a(this.a, width, height);
    }

    public boolean a() {
        return b.a(this.a);
    }

    public void b() {
        b.b(this.a);
    }

    public boolean a(float deltaDistance) {
        return b.a(this.a, deltaDistance);
    }

    public boolean c() {
        return b.c(this.a);
    }

    public boolean a(Canvas canvas) {
        return b.a(this.a, canvas);
    }
}
