package stubs.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * An activity started inside a tab gets its tab screen as parent through Activity.attach; the
 * default shadow answers getParent only from its own field, which nothing sets then.
 */
@Implements(Activity.class)
public class RealParentActivity extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
