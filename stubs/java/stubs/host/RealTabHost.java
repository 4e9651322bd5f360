package stubs.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code (Robolectric's default shadow keeps tabs as a list and starts no content). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
