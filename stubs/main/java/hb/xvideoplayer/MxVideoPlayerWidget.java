// Stand-in for the video player library's MxVideoPlayerWidget: plays nothing; shows what it was
// given (the item's name or the URL) and, for an item of a list, the player's menu (Delete,
// Details); keeps the state.
package hb.xvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiajunhui.xapp.medialoader.bean.VideoItem;

import java.util.List;

public class MxVideoPlayerWidget extends MxVideoPlayer {
    public String url;
    public int position;
    public int currentPosition;
    private Activity activity;
    private MenuListener menuListener;
    private final TextView title;
    private final LinearLayout menu;

    public MxVideoPlayerWidget(Context context) {
        this(context, null);
    }

    public MxVideoPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        column.addView(title);
        menu = new LinearLayout(context);
        menu.setVisibility(GONE);
        column.addView(menu);
        Button delete = new Button(context);
        delete.setText("Delete");
        delete.setOnClickListener(v -> menuListener.onClickDelete(position));
        menu.addView(delete);
        Button details = new Button(context);
        details.setText("Details");
        details.setOnClickListener(v -> menuListener.onClickDetails(position));
        menu.addView(details);
        addView(column);
    }

    public void startPlay(String url, int screen, Object... objects) {
        this.url = url;
        currentPosition = 0;
        title.setText(objects.length > 0 && objects[0] instanceof VideoItem ? ((VideoItem) objects[0]).getDisplayName() : url);
        mCurrentState = 2;
        current = this;
    }

    public void getvideoheighwidth(int height, int width) {
        MxMediaManager.getInstance().videoSize = new Point(width, height);
    }

    public void setList(List<VideoItem> list, int position) {
        this.position = position;
        menu.setVisibility(VISIBLE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void seekSong(int position) {
        currentPosition = position;
    }

    public void onvideoPause() {
        if (mCurrentState == 2) {
            mCurrentState = 5;
        }
    }

    public void onVideoResume(boolean resume) {
        mCurrentState = 2;
    }

    public boolean requestKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public boolean requestKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        activity.onBackPressed();
        return true;
    }
}
