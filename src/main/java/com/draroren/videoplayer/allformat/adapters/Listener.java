/*
 * Callbacks that list adapters use to report row taps, long presses and selection-count changes.
 */
package com.draroren.videoplayer.allformat.adapters;

public interface Listener {
    void onClick(int position);

    void onLongClick(int position);

    void onSelectionChanged(int selectedSize);
}
