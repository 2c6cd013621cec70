package com.draroren.videoplayer.allformat.utils;

/**
 * The ordinal is the displayed child of toolBarViewAnimator: main titles, search bar, selection bar.
 */
public enum ToolBarMode {
    Main,
    Search,
    Edit
}
