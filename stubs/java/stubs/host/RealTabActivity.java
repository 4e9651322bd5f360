package stubs.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets TabActivity run its own code (the default shadow hands out a detached TabHost). */
@Implements(TabActivity.class)
public class RealTabActivity extends RealParentActivity {
}
