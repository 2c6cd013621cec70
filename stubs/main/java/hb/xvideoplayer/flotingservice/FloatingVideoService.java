// Stand-in for the video player library's floating player service: nothing here starts it.
package hb.xvideoplayer.flotingservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FloatingVideoService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
