/*
 * Registers two launcher activities with the shadow package manager and puts only one of them in
 * the application's game library. It then opens MarkUncollectedGameActivity and checks which
 * launcher apps it lists. The listed app is ticked through its row; the commit button must be
 * disabled before the tick and enabled after it. Committing must show the report toast and leave
 * the row's check box cleared. waitFor polls until the list has its adapter, before anything is
 * read from it.
 */
package com.qihoo.gamehome;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.MarkUncollectedGameActivity;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.provider.game.db.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Marking launcher apps the game library lacks (main menu), reported to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarkUncollectedTest {

    @Test
    public void onlyAppsOutsideTheLibraryAreListedAndTheCheckedOneIsReported() throws Exception {
        GameHomeApplication app = (GameHomeApplication) PlayTestSupport.start();
        // A package needs both an activity and a MAIN/LAUNCHER intent filter before a launcher
        // query finds it.
        for (String pkg : new String[] {"com.example.game.tankbattle", "com.example.puzzle"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        ItemInfo tank = new ItemInfo();
        tank.packageName = "com.example.game.tankbattle";
        List<ItemInfo> library = new ArrayList<ItemInfo>();
        library.add(tank);
        // Only tankbattle is in the library, so puzzle is the one app that the screen should
        // offer.
        app.applyLoadedGames(library);

        MarkUncollectedGameActivity screen = Robolectric.buildActivity(MarkUncollectedGameActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listUnmark);
        waitFor(() -> list.getAdapter() != null);
        List<String> listed = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add(((ResolveInfo) list.getAdapter().getItem(i)).activityInfo.packageName);
        }
        assertFalse(listed.contains("com.example.game.tankbattle"));
        assertTrue(listed.contains("com.example.puzzle"));
        // Passing null as convertView makes the adapter build a fresh row for puzzle's position
        // instead of reusing a view.
        android.view.View row = list.getAdapter().getView(listed.indexOf("com.example.puzzle"), null, list);
        // Nothing is checked yet, so commit starts out disabled.
        assertFalse(screen.findViewById(R.id.CommitBtn).isEnabled());

        // The tick goes through base_click_view rather than the check box itself.
        row.findViewById(R.id.base_click_view).performClick();
        assertTrue(screen.findViewById(R.id.CommitBtn).isEnabled());
        screen.findViewById(R.id.CommitBtn).performClick();
        assertEquals(app.getString(R.string.send_uncollected_info), PlayTestSupport.toast(app));
        // A row built again for the same position shows that the commit cleared the checked state.
        assertFalse(((CheckBox) list.getAdapter().getView(listed.indexOf("com.example.puzzle"), null, list).findViewById(R.id.checkBox)).isChecked());
    }
}
