package com.draroren.videoplayer.allformat;

import com.jiajunhui.xapp.medialoader.bean.VideoFolder;

import java.util.Comparator;

/**
 * Items must be VideoFolder instances, or compare throws ClassCastException.
 */
public final class MainCamparator implements Comparator {
    public static final MainCamparator INSTANCE = new MainCamparator();

    // Orders folders by item count, largest first
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // The arguments are swapped to get descending order.
        return Integer.valueOf(((VideoFolder) second).getItems().size()).compareTo(Integer.valueOf(((VideoFolder) first).getItems().size()));
    }

    private MainCamparator() {
    }
}
