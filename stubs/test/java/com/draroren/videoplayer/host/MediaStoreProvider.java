// Stand-in for the phone's media provider (authority "media") under Robolectric: the video table
// of MediaStore.Video.Media.EXTERNAL_CONTENT_URI and its /<id> rows, in an in-memory SQLite table.
// Rows that another app owns (owner_package_name) are deleted only after the user's consent, asked
// for by MediaStore.createDeleteRequest.
package com.draroren.videoplayer.host;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int ROWS = 1;
    private static final int ROW = 2;
    private SQLiteDatabase db;

    static {
        URIS.addURI("media", "external/video/media", ROWS);
        URIS.addURI("media", "external/video/media/#", ROW);
    }

    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    // Adds a row for the file as the phone's media scanner would; returns its _id
    public static long addVideo(File file, long durationMs) {
        File folder = file.getParentFile();
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
        values.put("bucket_display_name", folder.getName());
        values.put("_size", file.length());
        values.put("duration", durationMs);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("date_taken", file.lastModified());
        Uri row = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return ContentUris.parseId(row);
    }

    @Override
    public boolean onCreate() {
        // Rows live in an in-memory database and are lost when the provider goes, unlike the
        // phone's media store, which keeps them.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, bucket_id INTEGER, bucket_display_name TEXT, _size INTEGER, duration INTEGER,"
                + " date_modified INTEGER, date_taken INTEGER, owner_package_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets a null type here, whereas the phone's media provider answers with a MIME
        // type for its video URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, db.insert("video", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("video", values, where(uri, selection), args(uri, selectionArgs));
    }

    // Deletes the rows and, as the phone does, their files
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = db.query("video", new String[]{"_data", "owner_package_name"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1) != null && !cursor.getString(1).equals(getContext().getPackageName())) {
                    throw new SecurityException(cursor.getString(0) + " is another app's");
                }
                paths.add(cursor.getString(0));
            }
        }
        int count = db.delete("video", where, args);
        for (String path : paths) {
            new File(path).delete();
        }
        return count;
    }

    // MediaStore.createDeleteRequest: a screen that asks the user, given the rows as clip data
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            throw new IllegalArgumentException("Unknown method " + method);
        }
        Intent ask = new Intent();
        ask.setClipData(extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        // The PendingIntent wraps an Intent with only clip data and no target, so unlike the
        // phone's it opens no screen asking the user to confirm.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, ask, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    private static String where(Uri uri, String selection) {
        switch (URIS.match(uri)) {
            case ROWS:
                return selection;
            case ROW:
                return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
            default:
                // Only the external video table and its rows match; the phone's provider also
                // serves images, audio, files and other volumes.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (URIS.match(uri) != ROW) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(List.of(selectionArgs));
        }
        return args.toArray(new String[0]);
    }
}
