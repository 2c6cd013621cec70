package com.draroren.videoplayer;

import static com.draroren.videoplayer.AppFixture.grantPermissions;
import static com.draroren.videoplayer.AppFixture.home;
import static com.draroren.videoplayer.AppFixture.startMain;
import static com.draroren.videoplayer.AppFixture.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiajunhui.xapp.medialoader.bean.BaseFolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    @Test
    public void loadsAlbumsLargestFirstWithAdEntry() throws Exception {
        grantPermissions();
        for (int i = 0; i < 5; i++) video("Camera", "c" + i + ".mp4", 1, 1000);
        for (int i = 0; i < 3; i++) video("Movies", "m" + i + ".mp4", 1, 1000);
        for (int i = 0; i < 2; i++) video("Clips", "k" + i + ".mp4", 1, 1000);
        video("Single", "s.mp4", 1, 1000);
        MainActivity activity = startMain();
        HomeFragment fragment = home(activity);
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_stream));
        assertEquals("4 Albums", fragment.tvToolBarCount.getText().toString());
        assertEquals(5, HomeFragment.videoFolders.size());
        assertEquals(BaseFolder.TYPE_ADS, HomeFragment.videoFolders.get(3).getViewType());
        RecyclerView list = AppFixture.layout(fragment.album_recyclerview);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Camera", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("5 Videos", ((TextView) first.findViewById(R.id.videos)).getText().toString());
        assertEquals("1 Videos", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.videos)).getText().toString());
        assertTrue(fragment.lin_nodata.getVisibility() != View.VISIBLE);
    }
}
