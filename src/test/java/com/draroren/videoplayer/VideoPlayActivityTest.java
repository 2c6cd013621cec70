/*
 * Robolectric tests that drive the video player screen through the app's own navigation. setUp
 * resets the fixture, grants permissions, adds two videos to a Camera folder and gives both files
 * a 640 x 480 frame size in the metadata shadow. playIntent walks from the main screen through the
 * album list and the video list to capture the intent the app starts for b.mp4, and play launches
 * VideoPlayActivity with that intent. The tests then check the player widget's url and state and
 * the frame size handed to MxMediaManager, and they exercise the delete, details, stream and
 * return-from-window flows. State 2 means playing and 5 means paused, as in the player stub.
 */
package com.draroren.videoplayer;

import static com.draroren.videoplayer.AppFixture.grantPermissions;
import static com.draroren.videoplayer.AppFixture.home;
import static com.draroren.videoplayer.AppFixture.idle;
import static com.draroren.videoplayer.AppFixture.layout;
import static com.draroren.videoplayer.AppFixture.startMain;
import static com.draroren.videoplayer.AppFixture.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draroren.videoplayer.allformat.activites.VideoListActivity;
import com.draroren.videoplayer.allformat.activites.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import hb.xvideoplayer.MxMediaManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private File file;
    private String name;

    @Before
    public void setUp() throws Exception {
        AppFixture.reset();
        grantPermissions();
        video("Camera", "a.mp4", 1, 1000);
        // Keeps b.mp4, the video every test plays; the loop below goes over its parent folder,
        // which also holds a.mp4.
        file = video("Camera", "b.mp4", 2, 1000);
        for (File f : file.getParentFile().listFiles()) {
            // Registers the frame size for every file in the folder. The later assertions expect
            // it back as width 640 and height 480.
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), 18, "640");
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), 19, "480");
        }
    }

    /** Album row 0, then the row of b.mp4 in the video list: the intent the app starts. */
    private Intent playIntent() {
        MainActivity main = startMain();
        // Robolectric records started activities but does not launch them, so the test builds
        // VideoListActivity itself from the intent the main screen started for a result.
        layout(home(main).album_recyclerview).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle();
        RecyclerView rows = layout(list.findViewById(R.id.recyclerView));
        // There is no upper bound, so this relies on a row starting with "b" being present. Rows
        // without a name view are passed over.
        for (int i = 0; ; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (row.findViewById(R.id.name) != null && text(row.findViewById(R.id.name)).startsWith("b")) {
                // Stores the text the list displayed, so later assertions compare against what the
                // app shows rather than the file name.
                name = text(row.findViewById(R.id.name));
                row.performClick();
                return shadowOf(list).getNextStartedActivityForResult().intent;
            }
        }
    }

    private static VideoPlayActivity play(Intent intent) {
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Collects every view under root whose displayed text contains the given string, such as the
     * widget's title or its menu buttons.
     */
    private static ArrayList<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void press(View root, String text) {
        // Clicks the first match and then idles, so work the click posts has run before the caller
        // asserts.
        find(root, text).get(0).performClick();
        idle();
    }

    private static Dialog dialog() {
        // Idles first, so a dialog shown through posted work already exists when the latest dialog
        // is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playsTappedVideoWithItsFrameSize() {
        Intent intent = playIntent();
        VideoPlayActivity activity = play(intent);
        // Exactly one view shows the tapped item's name, namely the widget's title, which
        // startPlay fills from the VideoItem.
        assertEquals(1, find(activity.videoPlayerWidget, name).size());
        assertEquals(file.getPath(), activity.videoPlayerWidget.url);
        assertEquals(new Point(640, 480), MxMediaManager.getInstance().getVideoSize());
        // With no registered metadata, replaying the same intent must pass a frame size of 0 x 0.
        ShadowMediaMetadataRetriever.reset(); // a file whose frame size can't be read
        play(intent);
        assertEquals(new Point(0, 0), MxMediaManager.getInstance().getVideoSize());
    }

    @Test
    public void playsStreamUrl() {
        MainActivity main = startMain();
        home(main).onOptionsItemSelected(new RoboMenuItem(R.id.menu_stream));
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.ett_text)).setText("http://example.com/live.m3u8");
        // The stream is started with a plain startActivity call, so getNextStartedActivity is used
        // rather than the for-result variant.
        d.findViewById(R.id.btn_play).performClick();
        VideoPlayActivity activity = play(shadowOf(main).getNextStartedActivity());
        assertEquals("http://example.com/live.m3u8", activity.videoPlayerWidget.url);
        assertEquals(2, activity.videoPlayerWidget.mCurrentState);
        // A stream has no list, so the widget's menu stays hidden and the callbacks are called
        // directly. They must leave playback running.
        activity.onClickDelete(0); // the player's menu on a stream
        activity.onClickDetails(0);
        assertEquals(2, activity.videoPlayerWidget.mCurrentState);
    }

    @Test
    public void deleteAsksThenCancelResumesOrDeleteRemovesVideo() {
        VideoPlayActivity activity = play(playIntent());
        press(activity.videoPlayerWidget, "Delete");
        // Pressing Delete pauses playback while the confirmation dialog is open.
        assertEquals(5, activity.videoPlayerWidget.mCurrentState);
        dialog().findViewById(R.id.ll_cancel).performClick();
        // Cancelling resumes playback and leaves the activity open.
        assertEquals(2, activity.videoPlayerWidget.mCurrentState);
        assertFalse(activity.isFinishing());
        press(activity.videoPlayerWidget, "Delete");
        dialog().findViewById(R.id.ll_delete).performClick();
        assertFalse(file.exists());
        // Querying by the _data path shows that the MediaStore row was removed along with the
        // file.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[]{file.getPath()}, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsShowFileAndFrameSizeThenResume() {
        VideoPlayActivity activity = play(playIntent());
        press(activity.videoPlayerWidget, "Details");
        Dialog d = dialog();
        assertEquals(5, activity.videoPlayerWidget.mCurrentState);
        assertEquals(name, text(d.findViewById(R.id.tv_name)));
        // b.mp4's size, read as shown in the dialog.
        assertEquals("2048", text(d.findViewById(R.id.tv_size)));
        // Built from the metadata registered in setUp, with width before height.
        assertEquals("640x480", text(d.findViewById(R.id.tv_resolution)));
        assertEquals(DateFormat.format("MMM dd,yyyy", new Date(1000)).toString(), text(d.findViewById(R.id.tv_lastdate)));
        assertEquals(file.getPath(), text(d.findViewById(R.id.tv_path)));
        // Dismissing the dialog resumes playback (state 2), as the next line checks.
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals(2, activity.videoPlayerWidget.mCurrentState);
    }

    @Test
    public void fromWindowSeeksAfterOneSecondPausesAndBackReleases() {
        // The extras "fromWindow" and "cPostion" ask the player to continue from position 4200.
        Intent intent = playIntent().putExtra("fromWindow", true).putExtra("cPostion", 4200);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity activity = controller.get();
        // The seek is delayed: startPlay resets the position to 0, and it only becomes 4200 after
        // the main looper has advanced one second.
        assertEquals(0, activity.videoPlayerWidget.currentPosition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4200, activity.videoPlayerWidget.currentPosition);
        // Pausing the activity pauses the player. The activity is resumed before back is pressed.
        controller.pause();
        assertEquals(5, activity.videoPlayerWidget.mCurrentState);
        controller.resume();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back must finish the activity and release the player, which clears the reported frame
        // size to null.
        assertNull(MxMediaManager.getInstance().getVideoSize());
    }
}
