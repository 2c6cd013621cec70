/*
 * Declares a single callback for reacting to a back press.
 */
package com.draroren.videoplayer;

interface OnBackPressed {
    void onBackPressed();
}
