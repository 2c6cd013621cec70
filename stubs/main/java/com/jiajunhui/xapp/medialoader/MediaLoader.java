// Stand-in for the media loader library (com.jiajunhui.xapp.medialoader): reads the videos from
// MediaStore and groups them into folders by bucket. Only the members the app calls.
package com.jiajunhui.xapp.medialoader;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.jiajunhui.xapp.medialoader.bean.VideoFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaLoader {
    private static final MediaLoader LOADER = new MediaLoader();

    public static MediaLoader getLoader() {
        return LOADER;
    }

    // Queries now and delivers the result on the main thread after this method has returned
    public void loadVideos(FragmentActivity activity, OnVideoLoaderCallBack callBack) {
        Map<String, VideoFolder> folders = new LinkedHashMap<>();
        List<VideoItem> items = new ArrayList<>();
        // The library loads through the activity's LoaderManager in the background, while this
        // stub queries on the calling thread with no selection or sort order, so only the result's
        // delivery is deferred.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_display_name", "_data", "_size", "duration", "bucket_id", "bucket_display_name"},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getLong(4));
                String bucketId = cursor.getString(5);
                VideoFolder folder = folders.get(bucketId);
                if (folder == null) {
                    folder = new VideoFolder(bucketId, cursor.getString(6));
                    folders.put(bucketId, folder);
                }
                folder.getItems().add(item);
                items.add(item);
            }
            cursor.close();
        }
        VideoResult result = new VideoResult(new ArrayList<>(folders.values()), items);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onResult(result));
    }
}
