package com.qihoo.gamehome.supports.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpandCollapseAnimationTest {

    @Test
    public void collapseHidesBehindNegativeMarginAndExpandRestoresIt() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View menu = new View(RuntimeEnvironment.getApplication());
        menu.setLayoutParams(new LinearLayout.LayoutParams(100, 56));
        menu.layout(0, 0, 100, 56);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) menu.getLayoutParams();

        // A shown menu collapses: margin goes to minus its height and it is hidden at the end.
        ExpandCollapseAnimation collapse = new ExpandCollapseAnimation(list, 0, menu, 200);
        collapse.stop();
        assertEquals(-56, lp.bottomMargin);
        assertEquals(View.GONE, menu.getVisibility());

        // A hidden menu expands: shown at once, margin back to 0 at the end; a second stop is a no-op.
        ExpandCollapseAnimation expand = new ExpandCollapseAnimation(list, 0, menu, 200);
        assertEquals(View.VISIBLE, menu.getVisibility());
        expand.stop();
        expand.stop();
        assertEquals(0, lp.bottomMargin);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
