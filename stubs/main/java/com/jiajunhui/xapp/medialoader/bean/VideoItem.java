// Stand-in for the media loader library's VideoItem: one video row (Serializable, sent in Intents).
package com.jiajunhui.xapp.medialoader.bean;

public class VideoItem extends BaseFolder {
    private long id;
    private String displayName;
    private String path = "";
    private long size;
    private long duration;

    public VideoItem() {
    }

    public VideoItem(long id, String displayName, String path, long size, long duration) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }
}
