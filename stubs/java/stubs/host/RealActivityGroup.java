package stubs.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Lets ActivityGroup run its own code: its LocalActivityManager starts the tab activities. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealParentActivity {
}
