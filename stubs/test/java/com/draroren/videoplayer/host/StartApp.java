// The start under Robolectric (README: mvn -q test -Dtest=StartApp -Dvideos=DIR): does the phone's
// part (media store rows for the videos under DIR, permissions), starts MainActivity as the
// launcher does, prints what the screen shows and saves it as target/start-screen.png.
package com.draroren.videoplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.videoplayer.MainActivity;
import com.draroren.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws IOException {
        MediaStoreProvider.register();
        addVideos(new File(System.getProperty("videos")));
        // Permissions are granted outright, where a phone asks the user at run time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        // The activity gets an Intent naming only its class, without the main action and launcher
        // category a phone's launcher sets.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(text(activity.findViewById(R.id.tvToolBarTitle)));
        System.out.println(text(activity.findViewById(R.id.tvToolBarCount)));
        ViewGroup albums = activity.findViewById(R.id.album_recyclerview);
        for (int i = 0; i < albums.getChildCount(); i++) {
            View row = albums.getChildAt(i);
            if (row.findViewById(R.id.name) != null && row.findViewById(R.id.videos) != null) {
                System.out.println(text(row.findViewById(R.id.name)) + " - " + text(row.findViewById(R.id.videos)));
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getPath());
    }

    private static void addVideos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(mp4|mkv|3gp|avi|webm|mov|m4v|flv|wmv|ts)")) {
                // Duration is always 0, while the phone's scanner stores each video's real length.
                MediaStoreProvider.addVideo(file, 0);
            }
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
