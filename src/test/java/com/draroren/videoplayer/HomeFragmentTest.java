/*
 * Drives the album screen through MainActivity under Robolectric. Each test puts video files and
 * media-store rows in place with AppFixture, starts the activity, and acts through menu clicks,
 * row taps, dialogs and raw touch events. It then reads back rows, toolbar texts, files and stored
 * state. Most checks go through names(), which lays the list out at 1080 by 5000 pixels and reads
 * every row, so they see what a frame would draw. Search results arrive asynchronously, so await
 * polls until the row count matches.
 */
package com.draroren.videoplayer;

import static com.draroren.videoplayer.AppFixture.app;
import static com.draroren.videoplayer.AppFixture.grantPermissions;
import static com.draroren.videoplayer.AppFixture.home;
import static com.draroren.videoplayer.AppFixture.idle;
import static com.draroren.videoplayer.AppFixture.layout;
import static com.draroren.videoplayer.AppFixture.startMain;
import static com.draroren.videoplayer.AppFixture.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.videoplayer.allformat.activites.VideoListActivity;
import com.draroren.videoplayer.allformat.activites.VideoPlayActivity;
import com.draroren.videoplayer.allformat.utils.PreferenceHelper;
import com.jiajunhui.xapp.medialoader.bean.BaseFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by albums() or by a test's own startMain call; every helper below reads them.
     */
    private MainActivity activity;
    private HomeFragment fragment;

    @Before
    public void setUp() {
        // HomeFragment keeps its album list and selection flag in static fields, which would
        // otherwise carry one test's albums into the next. reset also makes AsyncTasks run inline.
        AppFixture.reset();
    }

    @Test
    public void loadsAlbumsLargestFirstWithAdEntry() throws Exception {
        grantPermissions();
        for (int i = 0; i < 5; i++) video("Camera", "c" + i + ".mp4", 1, 1000);
        for (int i = 0; i < 3; i++) video("Movies", "m" + i + ".mp4", 1, 1000);
        for (int i = 0; i < 2; i++) video("Clips", "k" + i + ".mp4", 1, 1000);
        video("Single", "s.mp4", 1, 1000);
        activity = startMain();
        fragment = home(activity);
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_stream));
        // The count covers the four albums only, not the ad entry.
        assertEquals("4 Albums", fragment.tvToolBarCount.getText().toString());
        // Albums with 5, 3, 2 and 1 videos come out in that order, and the ad entry takes index 3,
        // after the first three.
        assertEquals("CameraMoviesClips-Single", names());
        assertEquals(BaseFolder.TYPE_ADS, HomeFragment.videoFolders.get(3).getViewType());
        RecyclerView list = AppFixture.layout(fragment.album_recyclerview);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Camera", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("5 Videos", ((TextView) first.findViewById(R.id.videos)).getText().toString());
        // Position 4 is the single-video album, pushed down one place by the ad entry; the label
        // keeps the plural "Videos" for one.
        assertEquals("1 Videos", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.videos)).getText().toString());
        assertTrue(fragment.lin_nodata.getVisibility() != View.VISIBLE);
    }

    @Test
    public void asksForPermissionsAndLoadsOnlyOnceGranted() throws Exception {
        video("a", "a0.mp4", 1, 1000);
        activity = startMain();
        fragment = home(activity);
        // Without granted permissions, starting the activity only asks for them, CAMERA among
        // them. Nothing loads, so the list has no adapter yet and the count reads 0.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        assertTrue(HomeFragment.videoFolders.isEmpty());
        assertEquals("0 Albums", fragment.tvToolBarCount.getText().toString());
        assertNull(((RecyclerView) fragment.view.findViewById(R.id.album_recyclerview)).getAdapter());
        // The layout switch must not throw while no adapter exists.
        menu(R.id.menu_sort);
        grantPermissions();
        // A zero-filled result array reports every permission as granted, since PERMISSION_GRANTED
        // is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
        assertEquals("1 Albums", fragment.tvToolBarCount.getText().toString());
        // One album and the ad entry after it.
        assertEquals("a-", names());
    }

    @Test
    public void showsNoDataWithoutVideos() {
        grantPermissions();
        activity = startMain();
        fragment = home(activity);
        assertEquals(View.VISIBLE, fragment.lin_nodata.getVisibility());
        assertEquals("0 Albums", fragment.tvToolBarCount.getText().toString());
        // With no albums Edit selects nothing, the layout still switches, and leaving in Search mode is quiet.
        menu(R.id.edit);
        assertFalse(HomeFragment.isMultiSelected);
        menu(R.id.menu_sort);
        assertEquals(LinearLayoutManager.class, fragment.album_recyclerview.getLayoutManager().getClass());
        menu(R.id.menu_search);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    @Test
    public void tappingAnAlbumInASearchOpensItsVideoList() throws Exception {
        albums();
        menu(R.id.menu_search);
        fragment.edtSearch.setText("b");
        await(1);
        // Row 0 of the filtered list is album b.
        row(0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoListActivity.class.getName(), next.intent.getComponent().getClassName());
        // VideoListActivity is started for a result with request code 200.
        assertEquals(200, next.requestCode);
        // FolderId is the decimal string of the hash of the album path in lower case.
        assertEquals(String.valueOf(dir("b").getPath().toLowerCase().hashCode()), next.intent.getStringExtra("FolderId"));
        assertEquals("b", next.intent.getStringExtra("FolderName"));
        // The index is 0, b's position in the filtered list, not its position 1 in the full one.
        assertEquals(0, next.intent.getIntExtra("index", -1));
        // Lets the main-thread work queued by the tap run before the next activity is built.
        idle();
        Robolectric.buildActivity(VideoListActivity.class, next.intent).setup();
        // Album b loads as its two videos plus one more entry. Its path is empty, which the loop
        // below accepts.
        assertEquals(3, VideoListActivity.videoItems.size());
        for (VideoItem item : VideoListActivity.videoItems) {
            assertTrue(item.getPath(), item.getPath().isEmpty() || item.getPath().startsWith(dir("b").getPath()));
        }
    }

    @Test
    public void searchFiltersClearsAndGoesBackAlsoAfterLayoutSwitch() throws Exception {
        albums();
        menu(R.id.menu_search);
        assertEquals(1, fragment.toolBarViewAnimator.getDisplayedChild());
        // Uppercase "B" still matches album b, so matching ignores case.
        fragment.edtSearch.setText("B");
        assertEquals("b", await(1));
        fragment.ivClose.performClick();
        // Clearing the text restores the three albums and the ad entry.
        assertEquals("abc-", await(4));
        fragment.edtSearch.setText("c");
        assertEquals("c", await(1));
        // Search back returns to the main toolbar, child 0, and also restores the full list.
        fragment.ivToolBarSearchBack.performClick();
        assertEquals(0, fragment.toolBarViewAnimator.getDisplayedChild());
        assertEquals("abc-", await(4));
        menu(R.id.menu_sort);
        fragment.edtSearch.setText("b");
        assertEquals("b", await(1));
        fragment.ivClose.performClick();
        // In the list layout the ad entry follows the first album, so the restored list reads a-bc
        // rather than abc-.
        assertEquals("a-bc", await(4));
    }

    @Test
    public void deletesTheAlbumSelectedInASearch() throws Exception {
        albums();
        menu(R.id.menu_search);
        fragment.edtSearch.setText("b");
        await(1);
        // A long press selects the one filtered row and switches to the selection bar, child 2.
        row(0).performLongClick();
        assertEquals("1 selected", fragment.tvToolBarSelected.getText().toString());
        assertEquals(2, fragment.toolBarViewAnimator.getDisplayedChild());
        assertEquals(R.drawable.ic_check_selected, check(0));
        fragment.lldelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        idle();
        // The full list returns without b, and the toolbar leaves selection mode.
        assertEquals("ac-", names());
        assertEquals(0, fragment.toolBarViewAnimator.getDisplayedChild());
        assertEquals("2 Albums", fragment.tvToolBarCount.getText().toString());
        // Both of b's files are gone, and the media store drops from 6 rows to 4. Album a is
        // untouched.
        assertFalse(new File(dir("b"), "b0.mp4").exists());
        assertTrue(new File(dir("a"), "a0.mp4").exists());
        try (Cursor rows = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(4, rows.getCount());
        }
    }

    @Test
    public void deletingAnotherAppsVideosAsksOnceForAll() throws Exception {
        albums();
        // Album a's three videos now belong to another package.
        AppFixture.othersVideos("a");
        row(0).performLongClick();
        fragment.lldelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        idle();
        // One consent request carries all three of a's videos as ClipData items, and no second
        // request follows. The file stays on disk because no answer has come back.
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().intent.getClipData().getItemCount());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(new File(dir("a"), "a0.mp4").exists());
    }

    @Test
    public void selectAllNothingSelectedAndCancel() throws Exception {
        albums();
        menu(R.id.edit);
        assertEquals(2, fragment.toolBarViewAnimator.getDisplayedChild());
        assertEquals(View.VISIBLE, fragment.llbottomMenu.getVisibility());
        assertEquals(R.drawable.ic_check_unchek, check(0));
        // Delete with nothing selected only shows a toast.
        fragment.lldelete.performClick();
        assertEquals("Select album", ShadowToast.getTextOfLatestToast());
        // Select-all toggles. The first tap selects the three albums, not the ad entry, and the
        // second tap clears them all.
        fragment.ivSelectAll.performClick();
        assertEquals("3 selected", fragment.tvToolBarSelected.getText().toString());
        assertEquals(R.drawable.ic_check_selected, check(0));
        assertEquals(R.drawable.ic_check_selected, check(2));
        fragment.ivSelectAll.performClick();
        assertEquals("0 selected", fragment.tvToolBarSelected.getText().toString());
        assertEquals(R.drawable.ic_check_unchek, check(2));
        // In multi-select a plain tap toggles that row's selection instead of opening the album.
        row(2).performClick();
        assertEquals("1 selected", fragment.tvToolBarSelected.getText().toString());
        fragment.lldelete.performClick();
        // Cancelling the delete dialog leaves multi-select entirely: check marks are hidden, the
        // selection is empty, the bottom menu is gone and the main toolbar is back.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).performClick();
        assertEquals(0, check(2));
        assertEquals(0, fragment.folderAdapter.getSelectedCount());
        assertEquals(View.GONE, fragment.llbottomMenu.getVisibility());
        assertEquals(0, fragment.toolBarViewAnimator.getDisplayedChild());
        assertEquals("3 Albums", fragment.tvToolBarCount.getText().toString());
    }

    @Test
    public void sortByNameIsStoredAndCancelKeepsIt() throws Exception {
        albums();
        assertEquals("abc-", names());
        // Sorting by name ascending moves the ad entry to the front, and descending puts it last.
        sortDialog(R.id.rb_ascending).findViewById(R.id.ll_done).performClick();
        assertEquals("-abc", names());
        Dialog dialog = sortDialog(R.id.rb_descending);
        dialog.findViewById(R.id.ll_done).performClick();
        assertEquals("cba-", names());
        // The album sort is stored as type 0, name, and order 1, descending.
        assertEquals(0, PreferenceHelper.getIntValue(activity, PreferenceHelper.Pre_ASortType, -1));
        assertEquals(1, PreferenceHelper.getIntValue(activity, PreferenceHelper.Pre_ASortOrder, -1));
        // A different order picked and then cancelled leaves the list as it was.
        sortDialog(R.id.rb_ascending).findViewById(R.id.ll_cancel).performClick();
        assertEquals("cba-", names());
    }

    @Test
    public void layoutItemSwitchesGridAndListWithItsIcon() throws Exception {
        albums();
        // Passing the options menu's own item to onMenuItemSelected lets the test read the icon
        // set on that item.
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_sort);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals(LinearLayoutManager.class, fragment.album_recyclerview.getLayoutManager().getClass());
        // In the list layout the icon shows the grid drawable, the layout the next tap gives.
        assertEquals(R.drawable.grid, shadowOf(item.getIcon()).getCreatedFromResId());
        assertEquals("a-bc", names());
        // Each list row takes the full 1080-pixel width.
        assertEquals(1080, row(0).getWidth());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        GridLayoutManager grid = (GridLayoutManager) fragment.album_recyclerview.getLayoutManager();
        // The grid has three columns. At position 3 the ad entry spans all three, a whole row
        // under the three albums.
        assertEquals(3, grid.getSpanCount());
        assertEquals(R.drawable.list, shadowOf(item.getIcon()).getCreatedFromResId());
        assertEquals("abc-", names());
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(3));
    }

    @Test
    public void cameraResultsToastAndReload() throws Exception {
        albums();
        // Album d is written after start, so only a reload can show it.
        video("d", "d0.mp4", 1, 1000);
        Uri uri = Uri.parse("content://media/external/video/media/7");
        // The OK result toasts the returned URI and reloads, raising the count from 3 to 4.
        assertEquals("Video saved to:\n" + uri, camera(Activity.RESULT_OK, new Intent().setData(uri)));
        assertEquals("4 Albums", fragment.tvToolBarCount.getText().toString());
        assertEquals("Video recording cancelled.", camera(Activity.RESULT_CANCELED, null));
        // Any other result code, here 5, counts as a failure.
        assertEquals("Failed to record video", camera(5, null));
    }

    @Test
    public void streamDialogPlaysTheUrlOrAsksForOne() throws Exception {
        albums();
        menu(R.id.menu_stream);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty URL gives a toast and starts nothing.
        dialog.findViewById(R.id.btn_play).performClick();
        assertEquals("Please enter network URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.ett_text)).setText("http://host/live.m3u8");
        dialog.findViewById(R.id.btn_play).performClick();
        // A URL starts VideoPlayActivity with the stream flag and the URL extra, and the dialog is
        // dismissed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isfromStream", false));
        assertEquals("http://host/live.m3u8", next.getStringExtra("newtworkUrl"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressAndMoveReordersInGridAndList() throws Exception {
        albums();
        // Dragging a from position 0 onto 2 moves it there and shifts b and c up.
        drag(0, 2);
        assertEquals("bca-", names());
        // The static album list is reordered too, not just the rows on screen.
        assertEquals("b", HomeFragment.videoFolders.get(0).getName());
        assertEquals("a", HomeFragment.videoFolders.get(2).getName());
        menu(R.id.menu_sort);
        // The list layout shows b-ca, with the ad entry at index 1. Dragging position 2 onto 3
        // swaps c and a.
        drag(2, 3);
        assertEquals("b-ac", names());
    }

    @Test
    public void collapsingFadesTheTitles() throws Exception {
        albums();
        // With scrollRange 200 and offset -50, a quarter of the range is scrolled.
        fragment.scrollRange = 200;
        fragment.intToolbarMainActivity2(fragment.appBarLayout, -50);
        // >>> 24 reads the alpha byte of the text colour. The main titles get 0.25 × 255 = 63 and
        // the collapse titles 0.75 × 255 = 191, both truncated.
        assertEquals(63, fragment.tvToolBarTitle.getCurrentTextColor() >>> 24);
        assertEquals(63, fragment.tvToolBarCount.getCurrentTextColor() >>> 24);
        assertEquals(191, fragment.tvCollapseToolBarTitle.getCurrentTextColor() >>> 24);
        assertEquals(191, fragment.tvCollapseToolBarCount.getCurrentTextColor() >>> 24);
        fragment.intToolbarMainActivity2(fragment.appBarLayout, 0);
        // At offset 0 the main titles are fully transparent and the collapse titles fully opaque.
        assertEquals(0, fragment.tvToolBarTitle.getCurrentTextColor() >>> 24);
        assertEquals(255, fragment.tvCollapseToolBarTitle.getCurrentTextColor() >>> 24);
        assertEquals(255, fragment.tvCollapseToolBarCount.getCurrentTextColor() >>> 24);
    }

    @Test
    public void backLeavesMultiSelectAndSearchThenFinishes() throws Exception {
        albums();
        row(0).performLongClick();
        // The first back only leaves multi-select and clears the check mark.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(HomeFragment.isMultiSelected);
        assertEquals(0, check(0));
        menu(R.id.menu_search);
        fragment.edtSearch.setText("b");
        await(1);
        // The second back leaves search, restoring the main toolbar and all four rows.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(0, fragment.toolBarViewAnimator.getDisplayedChild());
        assertEquals("abc-", await(4));
        assertEquals("3 Albums", fragment.tvToolBarCount.getText().toString());
        // From the main toolbar, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Albums a, b and c hold 3, 2 and 1 videos, so the grid reads abc- with the ad entry after the
     * three albums.
     */
    private void albums() throws IOException {
        grantPermissions();
        for (int i = 0; i < 3; i++) video("a", "a" + i + ".mp4", 1, 1000);
        for (int i = 0; i < 2; i++) video("b", "b" + i + ".mp4", 1, 1000);
        video("c", "c0.mp4", 1, 1000);
        activity = startMain();
        fragment = home(activity);
    }

    private static File dir(String album) {
        return new File(Environment.getExternalStorageDirectory(), album);
    }

    private void menu(int id) {
        // Idling runs whatever the menu handler posted to the main looper.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** The list after a frame, as the screen would draw it. */
    private RecyclerView list() {
        // Marks the list for layout, so the fixed-size pass rebinds rows after the adapter's data
        // changed.
        fragment.album_recyclerview.requestLayout();
        return layout(fragment.album_recyclerview);
    }

    private View row(int i) {
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    /** The rows' album names in order, "-" for the ad entry. */
    private String names() {
        RecyclerView list = list();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name);
            // The ad row has no name view, so findViewById returns null and the row prints as "-".
            s.append(name == null ? "-" : name.getText());
        }
        return s.toString();
    }

    private String await(int rows) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart, about 2 s in all. Sleeping gives the filter time
        // to finish, and idling applies the result it posts. On timeout it still returns the
        // names, so the caller's assertion fails.
        for (int i = 0; i < 100 && fragment.album_recyclerview.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(20);
            idle();
        }
        return names();
    }

    /** The check mark's drawable on a row, 0 when hidden. */
    private int check(int i) {
        ImageView check = row(i).findViewById(R.id.iv_check);
        return check.getVisibility() == View.VISIBLE ? shadowOf(check.getDrawable()).getCreatedFromResId() : 0;
    }

    /**
     * Picks name sort and the given order but returns before Done or Cancel, so the caller chooses
     * which to press.
     */
    private Dialog sortDialog(int order) {
        menu(R.id.sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_name).performClick();
        dialog.findViewById(order).performClick();
        return dialog;
    }

    private String camera(int result, Intent data) {
        menu(R.id.camera);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, request.intent.getAction());
        // Delivers the given result to the capture request that the camera item started, then
        // returns the toast it caused.
        shadowOf(activity).receiveResult(request.intent, result, data);
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger's long press on one row, a move onto another and a lift, as the screen lays them out. */
    private void drag(int from, int to) {
        RecyclerView list = fragment.album_recyclerview;
        // Idles first so rows changed by earlier steps sit at their current positions before their
        // coordinates are read.
        idle();
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        // The finger goes half a row past the other row, so that the dragged row covers it.
        float x = a.getX() + 5, y = a.getY() + 5, dx = 1.5f * (b.getX() - a.getX()), dy = 1.5f * (b.getY() - a.getY());
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding still for a second of looper time passes the long-press timeout, so the touch
        // helper picks up the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, down, MotionEvent.ACTION_MOVE, x, y);
        touch(list, down, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(list, down, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Each event shares the gesture's down time, so the list reads them as one gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
