// Stand-in for the media loader library's VideoFolder: one bucket of videos.
package com.jiajunhui.xapp.medialoader.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoFolder extends BaseFolder {
    private String id;
    private String name;
    private List<VideoItem> items = new ArrayList<>();

    public VideoFolder() {
    }

    public VideoFolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<VideoItem> getItems() {
        return items;
    }
}
