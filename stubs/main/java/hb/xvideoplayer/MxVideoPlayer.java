// Stand-in for the video player library's MxVideoPlayer: plays nothing, keeps the player's state.
package hb.xvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MxVideoPlayer extends FrameLayout {
    static MxVideoPlayer current;
    // 0 idle, 2 playing, 5 paused
    public int mCurrentState = 0;

    public MxVideoPlayer(Context context) {
        super(context);
    }

    public MxVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // There is no full-screen or floating player to leave
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.mCurrentState = 0;
            current = null;
        }
        MxMediaManager.getInstance().videoSize = null;
    }
}
