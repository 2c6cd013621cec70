/*
 * Exercises one album's video list under Robolectric, reached as the app reaches it: open starts
 * MainActivity, taps the first album and builds VideoListActivity from the intent that tap
 * started. Videos come from AppFixture, which writes files and media-store rows. Each test reads
 * results back through the adapter, the static videoItems list, the media store or the folder on
 * disk. Static state is cleared and permissions granted before each test, and filter waits out the
 * asynchronous search.
 */
package com.draroren.videoplayer;

import static com.draroren.videoplayer.AppFixture.app;
import static com.draroren.videoplayer.AppFixture.grantPermissions;
import static com.draroren.videoplayer.AppFixture.home;
import static com.draroren.videoplayer.AppFixture.idle;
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
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.draroren.videoplayer.allformat.activites.VideoListActivity;
import com.draroren.videoplayer.allformat.activites.VideoPlayActivity;
import com.draroren.videoplayer.allformat.adapters.VideoListAdapter;
import com.draroren.videoplayer.allformat.utils.PreferenceHelper;
import com.draroren.videoplayer.allformat.utils.ToolBarMode;
import com.jiajunhui.xapp.medialoader.bean.BaseFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * Kept by open() so that a test can drive the activity's lifecycle, as the pause-and-resume
     * test does.
     */
    private ActivityController<VideoListActivity> controller;

    @Before
    public void setUp() {
        AppFixture.reset();
        grantPermissions();
    }

    /** Opens the first album the way the app does: MainActivity, a tap on its row, the intent it starts. */
    private VideoListActivity open() {
        MainActivity main = startMain();
        // Row 0 is the album with the most videos; where a test adds a second album, that is still
        // Movies.
        AppFixture.layout(home(main).album_recyclerview).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static VideoListAdapter adapter(Activity a) {
        return (VideoListAdapter) list(a).getAdapter();
    }

    private static View row(Activity a, int i) {
        // Marks the list for layout, so the fixed-size pass rebinds rows after the data changed.
        list(a).requestLayout();
        return AppFixture.layout(list(a)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The names of the videos shown, without the ad entry. */
    private static List<String> shown() {
        List<String> names = new ArrayList<>();
        for (VideoItem item : VideoListActivity.videoItems) {
            // Keeps only TYPE_MAIN entries, which drops the ad entry.
            if (item.getViewType() == BaseFolder.TYPE_MAIN) names.add(item.getDisplayName());
        }
        return names;
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Reads names from the media store itself, sorted by display name, to show what a delete
        // or rename really changed.
        try (Cursor c = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_display_name"}, null, null, "_display_name")) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    /**
     * Opens the sort dialog, picks a type and an order and confirms with Done. The tests show the
     * choice is also stored.
     */
    private static void sort(Activity a, int type, int order) {
        shadowOf(a).clickMenuItem(R.id.sort);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(type).performClick();
        d.findViewById(order).performClick();
        d.findViewById(R.id.ll_done).performClick();
        idle();
    }

    private static void search(Activity a, String s) throws InterruptedException {
        filter(a, () -> ((TextView) a.findViewById(R.id.edtSearch)).setText(s));
    }

    /** Runs what refilters the rows, then waits for the background filter to post its result. */
    private static void filter(Activity a, Runnable action) throws InterruptedException {
        // Records the row count, runs the action, then polls up to 100 times, 20 ms apart, until
        // the count differs. An action that leaves the count unchanged costs the full 2 s.
        int before = adapter(a).getItemCount();
        action.run();
        for (int i = 0; i < 100 && adapter(a).getItemCount() == before; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static Dialog click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // Returns the most recent dialog, which is an earlier one if this click opened none.
        return ShadowDialog.getLatestDialog();
    }

    /** Movies: b, a, c in the store, modified newest to oldest, of the given sizes in KB. */
    private static void abc(int kbA, int kbB, int kbC) throws Exception {
        // Modified times of 3 000 000, 2 000 000 and 1 000 000 ms make b the newest and c the
        // oldest, while the name order is a, b, c.
        video("Movies", "b.mp4", kbB, 3_000_000);
        video("Movies", "a.mp4", kbA, 2_000_000);
        video("Movies", "c.mp4", kbC, 1_000_000);
    }

    @Test
    public void showsAlbumVideosWithSavedSort() throws Exception {
        for (String name : new String[]{"harbor", "cat clip", "beach", "alps", "dinner"}) video("Movies", name, 1, 1000);
        // The first open shows ascending name order, the default.
        open();
        assertEquals(List.of("alps", "beach", "cat clip", "dinner", "harbor"), shown());
        // a, b and c are added after that first load, so the next open has to reload to show them.
        abc(1, 1, 1);
        // The descending name sort chosen here is stored and applies to the activities opened
        // afterwards.
        sort(open(), R.id.rb_name, R.id.rb_descending);
        VideoListActivity a = open();
        a = Robolectric.buildActivity(VideoListActivity.class, a.getIntent()).setup().get(); // the same album again
        assertEquals("Movies", ((TextView) a.findViewById(R.id.tvToolBarTitle)).getText().toString());
        assertEquals("8 videos", ((TextView) a.findViewById(R.id.tvToolBarCount)).getText().toString());
        // Eight videos plus one ad entry.
        assertEquals(9, adapter(a).getItemCount());
        // In descending order "cat clip" comes before "c.mp4", because 'a' sorts after '.' in
        // string comparison.
        assertEquals(List.of("harbor", "dinner", "cat clip", "c.mp4", "beach", "b.mp4", "alps", "a.mp4"), shown());
        int ad = 0;
        for (VideoItem item : VideoListActivity.videoItems) if (item.getViewType() == BaseFolder.TYPE_ADS) ad++;
        assertEquals(1, ad);
        View first = row(a, 3);
        assertEquals("c.mp4", text(first, R.id.name));
        // AppFixture gives every video 65000 ms, which is 65 s and formats as 01:05.
        assertEquals("01:05", text(first, R.id.duration));
    }

    @Test
    public void tapPlaysTappedVideoAndResultReloads() throws Exception {
        abc(1, 1, 1);
        VideoListActivity a = open();
        // With the default ascending name sort the ad entry is at 0, so row 3 holds c.mp4.
        row(a, 3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);
        assertEquals(VideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
        int index = started.intent.getIntExtra("videoIndex", -1);
        // The index and the list sent to the player point at the same video that was tapped.
        assertEquals(3, index);
        List<?> videos = (List<?>) started.intent.getSerializableExtra("VideoList");
        assertEquals("c.mp4", ((VideoItem) videos.get(index)).getDisplayName());
        // c is deleted from the store while the player is open. The OK result reloads the album,
        // leaving a and b, the ad entry and a count of 2.
        app().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_display_name = ?", new String[]{"c.mp4"});
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("a.mp4", "b.mp4"), shown());
        assertEquals(3, adapter(a).getItemCount());
        assertEquals("2 videos", ((TextView) a.findViewById(R.id.tvToolBarCount)).getText().toString());
    }

    @Test
    public void searchPlaysAndSelectsTheMatch() throws Exception {
        abc(1, 1, 1);
        VideoListActivity a = open();
        shadowOf(a).clickMenuItem(R.id.menu_search);
        search(a, "B.");
        // "B." matches only b.mp4, ignoring case, and the filtered list carries no ad entry.
        assertEquals(1, adapter(a).getItemCount());
        row(a, 0).performClick();
        Intent play = shadowOf(a).getNextStartedActivityForResult().intent;
        List<?> videos = (List<?>) play.getSerializableExtra("VideoList");
        // The index is taken against the list that was sent, so filtered row 0 still plays b.mp4.
        assertEquals("b.mp4", ((VideoItem) videos.get(play.getIntExtra("videoIndex", -1))).getDisplayName());
        row(a, 0).performLongClick();
        // A long press in the filtered list selects that row's video.
        assertEquals("b.mp4", adapter(a).getSelectedItem().get(0).getDisplayName());
        filter(a, () -> a.findViewById(R.id.ivClose).performClick());
        // Clearing the text restores all four rows.
        assertEquals(4, adapter(a).getItemCount());
        search(a, "a");
        filter(a, () -> a.findViewById(R.id.ivToolBarSearchBack).performClick());
        // Search back also restores the four rows and returns to the main toolbar.
        assertEquals(4, adapter(a).getItemCount());
        assertEquals(ToolBarMode.Main, a.toolBarMode);
    }

    @Test
    public void sortsBySizeAndDateAndStoresChoice() throws Exception {
        // Sizes are a 3 KB, b 1 KB and c 2 KB.
        abc(3, 1, 2);
        VideoListActivity a = open();
        sort(a, R.id.rb_size, R.id.rb_ascending);
        assertEquals(List.of("b.mp4", "c.mp4", "a.mp4"), shown());
        sort(a, R.id.rb_size, R.id.rb_descending);
        assertEquals(List.of("a.mp4", "c.mp4", "b.mp4"), shown());
        // Date sort follows the modified times set by abc, oldest first when ascending.
        sort(a, R.id.rb_dataM, R.id.rb_ascending);
        assertEquals(List.of("c.mp4", "a.mp4", "b.mp4"), shown());
        sort(a, R.id.rb_dataM, R.id.rb_descending);
        assertEquals(List.of("b.mp4", "a.mp4", "c.mp4"), shown());
        // Sorting reorders the videos without losing the ad entry.
        assertEquals(4, adapter(a).getItemCount());
        // The video sort is stored as type 2, date, and order 1, descending.
        assertEquals(2, PreferenceHelper.getIntValue(a, PreferenceHelper.Pre_SortType, -1));
        assertEquals(1, PreferenceHelper.getIntValue(a, PreferenceHelper.Pre_SortOrder, -1));
    }

    @Test
    public void gridListToggleMovesTheAdEntryAndAlbumsUntouched() throws Exception {
        abc(1, 1, 1);
        video("Other", "o.mp4", 1, 1000);
        VideoListActivity a = open();
        // A second album makes the home list Movies, Other and the ad entry. The copy shows later
        // that toggles here leave it alone.
        List<?> albums = new ArrayList<>(HomeFragment.videoFolders);
        assertEquals(3, albums.size());
        MenuItem item = new RoboMenuItem(R.id.menu_sort);
        // Calling onOptionsItemSelected with a RoboMenuItem lets the test read the icon the
        // activity sets on it.
        a.onOptionsItemSelected(item);
        assertFalse(list(a).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.grid, shadowOf(item.getIcon()).getCreatedFromResId());
        // In the list layout the ad entry sits at index 1.
        assertEquals(BaseFolder.TYPE_ADS, VideoListActivity.videoItems.get(1).getViewType());
        assertEquals(1080, row(a, 0).getWidth());
        search(a, "b");
        filter(a, () -> a.findViewById(R.id.ivClose).performClick());
        assertEquals(4, adapter(a).getItemCount());
        a.onOptionsItemSelected(item);
        assertTrue(list(a).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.list, shadowOf(item.getIcon()).getCreatedFromResId());
        // Back in the grid the ad entry moves to index 3, after the three videos, which keep their
        // order.
        assertEquals(BaseFolder.TYPE_ADS, VideoListActivity.videoItems.get(3).getViewType());
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), shown());
        a.onOptionsItemSelected(item);
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), shown());
        assertEquals(albums, HomeFragment.videoFolders);
    }

    @Test
    public void selectAllSharesEveryVideo() throws Exception {
        for (int i = 0; i < 5; i++) video("Movies", "v" + i + ".mp4", 1, 1000);
        VideoListActivity a = open();
        shadowOf(a).clickMenuItem(R.id.edit);
        assertEquals(ToolBarMode.Edit, a.toolBarMode);
        a.findViewById(R.id.ivSelectAll).performClick();
        assertEquals("5 selected", ((TextView) a.findViewById(R.id.tvToolBarSelected)).getText().toString());
        // None of the five selected items is the ad entry.
        for (VideoItem item : adapter(a).getSelectedItem()) assertEquals(BaseFolder.TYPE_MAIN, item.getViewType());
        a.findViewById(R.id.llShare).performClick();
        // Sharing opens a chooser around one ACTION_SEND_MULTIPLE intent. All five of its stream
        // URIs use the app's provider authority.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(5, uris.size());
        for (Uri uri : uris) assertEquals("com.draroren.videoplayer.provider", uri.getAuthority());
    }

    @Test
    public void deletesSelectedVideosOrCancels() throws Exception {
        abc(1, 1, 1);
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        VideoListActivity a = open();
        // Row 1 is a.mp4, since the ad entry is at 0.
        row(a, 1).performLongClick();
        // Cancelling the delete dialog clears the selection and leaves edit mode.
        click(a, R.id.lldelete).findViewById(R.id.ll_cancel).performClick();
        assertEquals(0, adapter(a).getSelectedCount());
        assertEquals(ToolBarMode.Main, a.toolBarMode);
        row(a, 1).performLongClick();
        row(a, 2).performClick();
        assertEquals(2, adapter(a).getSelectedCount());
        click(a, R.id.lldelete).findViewById(R.id.ll_delete).performClick();
        idle();
        // The delete removes a and b from the media store, the folder and the list, and leaves
        // edit mode.
        assertEquals(List.of("c.mp4"), stored());
        assertEquals(List.of("c.mp4"), List.of(dir.list()));
        assertEquals(List.of("c.mp4"), shown());
        assertEquals(2, adapter(a).getItemCount());
        assertEquals("1 videos", ((TextView) a.findViewById(R.id.tvToolBarCount)).getText().toString());
        assertFalse(VideoListActivity.isMultiSelected);
        assertEquals(ToolBarMode.Main, a.toolBarMode);
        shadowOf(a).clickMenuItem(R.id.edit);
        a.findViewById(R.id.ivSelectAll).performClick();
        click(a, R.id.lldelete).findViewById(R.id.ll_delete).performClick();
        idle();
        // Deleting the last video shows the empty view and a count of 0.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_nodata).getVisibility());
        assertEquals("0 videos", ((TextView) a.findViewById(R.id.tvToolBarCount)).getText().toString());
    }

    @Test
    public void deletingAnotherAppsVideosAsksOnceForAll() throws Exception {
        abc(1, 1, 1);
        AppFixture.othersVideos("Movies");
        VideoListActivity a = open();
        shadowOf(a).clickMenuItem(R.id.edit);
        a.findViewById(R.id.ivSelectAll).performClick();
        click(a, R.id.lldelete).findViewById(R.id.ll_delete).performClick();
        idle();
        // All three videos go into one consent request, and no second request follows. The store
        // keeps its three rows because no answer has come back.
        assertEquals(3, shadowOf(a).getNextStartedActivityForResult().intent.getClipData().getItemCount());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(3, stored().size());
    }

    @Test
    public void renamesTheOneSelectedVideo() throws Exception {
        video("Movies", "a.mp4", 1, 1000);
        video("Movies", "b.mp4", 1, 1000);
        VideoListActivity a = open();
        View rename = a.findViewById(R.id.ll_rename_menu);
        row(a, 1).performLongClick();
        row(a, 2).performClick();
        // Rename has a click listener only while exactly one video is selected. Adding b removes
        // it, and deselecting b restores it.
        assertFalse(rename.hasOnClickListeners());
        row(a, 2).performClick();
        assertTrue(rename.hasOnClickListeners());
        click(a, R.id.ll_rename_menu).findViewById(R.id.ll_cancel).performClick();
        // Cancelling the rename dialog leaves edit mode.
        assertEquals(ToolBarMode.Main, a.toolBarMode);
        row(a, 1).performLongClick();
        // a.mp4 is selected again. The field shows a.mp4 on every opening, so the first two names
        // leave the file unrenamed; only z.mp4 renames it.
        for (String name : new String[]{"A.MP4", " ", "z.mp4"}) {
            TextView field = click(a, R.id.ll_rename_menu).findViewById(R.id.et_rename);
            assertEquals("a.mp4", field.getText().toString());
            field.setText(name);
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_rename).performClick();
            idle();
        }
        // Two toasts in all, the last asking for a valid name.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Write valid album name", ShadowToast.getTextOfLatestToast());
        // After the rename the store holds b and z, row 2 shows z.mp4, and multi-select has ended.
        assertEquals(List.of("b.mp4", "z.mp4"), stored());
        assertEquals("z.mp4", text(row(a, 2), R.id.name));
        assertFalse(VideoListActivity.isMultiSelected);
    }

    @Test
    public void backLeavesSelectionFirstAndResumeClearsIt() throws Exception {
        video("Movies", "a.mp4", 1, 1000);
        VideoListActivity a = open();
        row(a, 1).performLongClick();
        // Pausing and resuming clears the selection, hides the bottom menu and returns to the main
        // toolbar.
        controller.pause().resume();
        assertEquals(0, adapter(a).getSelectedCount());
        assertFalse(VideoListActivity.isMultiSelected);
        assertEquals(ToolBarMode.Main, a.toolBarMode);
        assertEquals(View.GONE, a.findViewById(R.id.llbottomMenu).getVisibility());
        row(a, 1).performLongClick();
        // In multi-select, back only leaves the selection.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(ToolBarMode.Main, a.toolBarMode);
        assertEquals(0, adapter(a).getSelectedCount());
        shadowOf(a).clickMenuItem(R.id.menu_search);
        search(a, "a");
        // In search mode, back restores the ad entry and a.mp4 without finishing.
        filter(a, a::onBackPressed);
        assertFalse(a.isFinishing());
        assertEquals(2, adapter(a).getItemCount());
        // From the main toolbar, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void headerShowsTheLargeTitlesAtTheTop() throws Exception {
        abc(1, 1, 1);
        VideoListActivity a = open();
        AppBarLayout bar = a.findViewById(R.id.appBarLayout);
        a.intToolbarVideoListActivity(bar, -50);
        a.intToolbarVideoListActivity(bar, 0);
        // At offset 0 the header is fully open: tvToolBarTitle is transparent and the collapse
        // titles are opaque. >>> 24 reads the alpha byte of the text colour.
        assertEquals(0, ((TextView) a.findViewById(R.id.tvToolBarTitle)).getCurrentTextColor() >>> 24);
        assertEquals(255, ((TextView) a.findViewById(R.id.tvCollapseToolBarTitle)).getCurrentTextColor() >>> 24);
        assertEquals(255, ((TextView) a.findViewById(R.id.tvCollapseToolBarCount)).getCurrentTextColor() >>> 24);
    }
}
