/*
 * Sorts VideoFolder objects by how many items each holds, largest first, through one shared
 * stateless instance whose private constructor blocks other copies.
 */
package com.draroren.videoplayer.allformat;

import com.jiajunhui.xapp.medialoader.bean.VideoFolder;

import java.util.Comparator;

public final class MainCamparator implements Comparator<VideoFolder> {
    public static final MainCamparator INSTANCE = new MainCamparator();

    // Orders folders by item count, largest first
    @Override
    public final int compare(VideoFolder first, VideoFolder second) {
        // Putting second's size first reverses the natural order. Example: first has 2 items and
        // second has 5, so Integer.compare(5, 2) is positive and second sorts ahead.
        return Integer.compare(second.getItems().size(), first.getItems().size());
    }

    private MainCamparator() {
    }
}
