/*
 * Exercises PublishTopicActivity, reached from one game's topic list, against the stub server
 * while signed in as 2002. setUp gives the shadowed file systems free space, installs a microphone
 * source and resets shared singletons, so every test starts from the same recorder and player
 * state; tearDown removes the audio source again. The tests go through the real UI. A picture is
 * picked and cropped through activity results, and a voice is recorded by holding the record view.
 * The tests then commit and check validation, back handling, title measurement and the header's
 * game icons.
 */
package com.qihoo.gamehome.activity.publishtopic;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static com.qihoo.gamehome.tabs.TopicTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenlaria.gamehome.onegametopiclist.OneGameTopicListActivity;
import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.tabs.TopicTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Publishing a voice topic from one game's topic list. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicTest {
    @Before
    public void setUp() {
        stubs.StubServer.ensureStarted();
        // Registers free space on both roots, so any free-space check made before saving pictures
        // or recordings finds room.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        TopicTestSupport.useMicrophone();
        signIn("2002");
        TopicTestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        // Removes the source useMicrophone installed, so no test inherits it.
        ShadowAudioRecord.clearSource();
    }

    private static PublishTopicActivity openFromGameList() {
        Intent intent = new Intent().putExtra("gameId", "1001").putExtra("gameName", "Tank Battle")
                .putExtra("gamePackageName", "com.example.game.tankbattle");
        OneGameTopicListActivity list = Robolectric.buildActivity(OneGameTopicListActivity.class, intent).setup().get();
        // The first Button found in the list's view tree is taken to be the publish button.
        Button publish = com.qihoo.gamehome.activity.PlayTestSupport.find(list.getWindow().getDecorView(), Button.class);
        publish.performClick();
        // The publish screen is built from the intent the list started, so it receives the game
        // extras set above.
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(PublishTopicActivity.class, started).setup().get();
    }

    /**
     * Pick a picture, record, leave the title empty (refused), give a title: picture and voice go
     * up, the topic is stored and its page opens.
     */
    @Test
    public void publishesRecordedTopic() throws Exception {
        final PublishTopicActivity screen = openFromGameList();
        assertEquals("Tank Battle", screen.playNameView.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.icon_header).getVisibility());

        // a picture from the gallery, cropped (the title field has the focus, as after a tap)
        shadowOf(screen).setCurrentFocus(screen.subjectEditText);
        // Opening the picture options and then choosing select_pic starts a gallery pick.
        screen.findViewById(R.id.topic_img_layout).performClick();
        screen.findViewById(R.id.select_pic).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // Answering the pick with an image URI makes the screen start a crop request next.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(464, crop.getIntExtra("aspectX", 0));
        // The crop result returns a 64 by 33 bitmap in "data"; once the screen has stored it,
        // picturePath is set.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 33, Bitmap.Config.ARGB_8888)));
        assertNotNull(screen.topic.picturePath);

        // holdToRecord presses and then releases the record view; soundLength is only set once the
        // recording has finished, which happens asynchronously.
        TopicTestSupport.holdToRecord(screen.findViewById(R.id.recordVoice));
        waitFor(() -> screen.topic.soundLength > 0);
        assertTrue(screen.voicePlayer.isEnabled());

        // With an empty title the commit is refused with a toast, and the screen stays open.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals("Please enter a title", TopicTestSupport.toast());
        assertFalse(screen.isFinishing());

        screen.subjectEditText.setText("Tank tips");
        screen.findViewById(R.id.commit_btn).performClick();
        // The upload and publish run asynchronously and end with the screen finishing, so the test
        // waits for that before looking for the next screen.
        waitFor(screen::isFinishing);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(OneTopicInfomationActivity.class.getName(), page.getComponent().getClassName());
        final OneTopicInfomationActivity detail = Robolectric.buildActivity(OneTopicInfomationActivity.class, page)
                .setup().get();
        // The detail page loads the topic asynchronously; its title becomes the published subject
        // once the load is done.
        waitFor(() -> detail.getTitle() != null && "Tank tips".contentEquals(detail.getTitle()));
        // the picture went up and comes back from the stand-in
        assertTrue(((com.qihoo.gamehome.activity.topic.topicinfo.load.TopicInfo) org.robolectric.util.ReflectionHelpers
                .getField(detail, "topicInfo")).picUrl.startsWith("http://static.example/stubs/files/"));
    }

    /** Back with nothing written leaves at once; with a title it asks first. */
    @Test
    public void backAsksOnlyWithADraft() throws Exception {
        PublishTopicActivity empty = openFromGameList();
        // With nothing written, back finishes the screen straight away.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        PublishTopicActivity draft = openFromGameList();
        draft.subjectEditText.setText("Half written");
        // With a title typed, back shows a confirmation dialog instead of finishing.
        draft.onBackPressed();
        assertFalse(draft.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** ASCII characters count half: "ab中" is 2, 29 letters round to 15. */
    @Test
    public void titleLengthCountsAsciiHalf() throws Exception {
        PublishTopicActivity screen = openFromGameList();
        assertEquals(2, screen.measureTitleLength("ab中"));
        // Each ASCII character adds a half and any other character a whole; the total is rounded
        // up, so 29 halves make 14.5, which becomes 15.
        assertEquals(15, screen.measureTitleLength("abcdefghijklmnopqrstuvwxyzabc"));
    }

    /** Each played game without an installed icon shows its own icon from the server in the header. */
    @Test
    public void eachPlayedGameShowsItsOwnRemoteIcon() throws Exception {
        // Built with an empty intent no game is preset, so showPlays alone fills the header
        // gallery.
        PublishTopicActivity screen = Robolectric.buildActivity(PublishTopicActivity.class, new Intent()).setup().get();
        List<ItemInfo> plays = new ArrayList<ItemInfo>();
        for (String id : new String[] {"1001", "1002", "1003"}) {
            ItemInfo game = new ItemInfo();
            game.softId = id;
            // None of these packages is installed, so each icon has to come from its own http
            // iconPath.
            game.packageName = "com.example.notinstalled" + id;
            game.iconPath = "http://cdn.apps.example/icons/" + id + ".png";
            plays.add(game);
        }
        screen.showPlays(plays);
        ViewGroup gallery = (ViewGroup) screen.findViewById(R.id.publish_topic_gallery);
        // The gray placeholder's constant state; comparing constant states tells the placeholder
        // apart from a loaded icon.
        Drawable.ConstantState gray = screen.getResources().getDrawable(R.drawable.gbox_icon_gray).getConstantState();
        waitFor(() -> gallery.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            ImageView icon = (ImageView) gallery.getChildAt(i).findViewById(R.id.imageView1);
            // Each of the three icons is waited on in turn, so the test passes only once every one
            // has left the gray placeholder.
            waitFor(() -> icon.getDrawable().getConstantState() != gray);
        }
    }
}
