package com.draroren.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.draroren.videoplayer.allformat.activites.VideoListActivity;
import com.draroren.videoplayer.host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** What the tests share: the phone's part (media store rows, files, permissions) and the start. */
public final class AppFixture {

    private AppFixture() {
    }

    /** Clears the app's static state, registers the media store and runs AsyncTasks inline. */
    public static void reset() {
        HomeFragment.videoFolders = new ArrayList<>();
        HomeFragment.isMultiSelected = false;
        HomeFragment.isViewWithCatalog = false;
        VideoListActivity.videoItems = new ArrayList<>();
        VideoListActivity.isMultiSelected = false;
        MediaStoreProvider.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** A video file of kb kilobytes in an album folder on external storage, with its media row. */
    public static File video(String album, String name, int kb, long modified) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), album);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[kb * 1024]);
        }
        file.setLastModified(modified);
        MediaStoreProvider.addVideo(file, 65000);
        return file;
    }

    /** Makes an album's videos another app's, so deleting them takes the user's consent. */
    public static void othersVideos(String album) {
        ContentValues owner = new ContentValues();
        owner.put("owner_package_name", "other.app");
        app().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, owner,
                "bucket_display_name = ?", new String[]{album});
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Lays the list out on a phone-sized screen so that its rows exist as views. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }
}
