package stubs.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets TabHost.TabSpec keep its real indicator and content (the default shadow keeps its own copies). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
