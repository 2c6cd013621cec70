/*
 * An empty Fragment subclass that adds no views, fields or callbacks of its own.
 */
package com.draroren.videoplayer.allformat.fragmetns;

import androidx.fragment.app.Fragment;

public class AlbumListFragments extends Fragment {
}
