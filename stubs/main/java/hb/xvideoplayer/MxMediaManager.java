// Stand-in for the video player library's MxMediaManager: reports the frame size the player was given.
package hb.xvideoplayer;

import android.graphics.Point;

public class MxMediaManager {
    private static final MxMediaManager INSTANCE = new MxMediaManager();
    Point videoSize;

    public static MxMediaManager getInstance() {
        return INSTANCE;
    }

    public Point getVideoSize() {
        return videoSize;
    }
}
