// Stand-in for the video player library's FontText: a plain TextView for layouts.
package hb.xvideoplayer.wegets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontText extends TextView {
    public FontText(Context context) {
        super(context);
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
