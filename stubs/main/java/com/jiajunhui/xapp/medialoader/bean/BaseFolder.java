// Stand-in for the media loader library's BaseFolder: the view type of an entry.
package com.jiajunhui.xapp.medialoader.bean;

import java.io.Serializable;

public class BaseFolder implements Serializable {
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_ADS = 2;
    private int viewType = TYPE_MAIN;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
