/*
 * Lists the device's video folders in a RecyclerView, either as a three-column grid or as a list,
 * under a collapsing toolbar that switches between main, search and edit modes. onCreateView sets
 * up the toolbar and checks permissions; once they are held, InitView binds the list views and
 * loadVideos asks MediaLoader for folders, sorts them, inserts a full-width TYPE_ADS placeholder
 * and builds a FolderAdapter. The static videoFolders list is shared state: loadVideos replaces
 * it, the layout toggle and sortList reorder it in place, and click handlers index into it by
 * position. Selection lives in the adapter and the static isMultiSelected flag, and setTitaltest
 * must run after either changes so titles, counts and toolbar mode agree. Deleting runs
 * DeleteFilesAsync, which removes files through MediaStore and asks the user for consent where the
 * platform requires it.
 */
package com.draroren.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.BaseFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.draroren.videoplayer.allformat.MainCamparator;
import com.draroren.videoplayer.allformat.activites.VideoListActivity;
import com.draroren.videoplayer.allformat.activites.VideoPlayActivity;
import com.draroren.videoplayer.allformat.adapters.FolderAdapter;
import com.draroren.videoplayer.allformat.adapters.Listener;
import com.draroren.videoplayer.allformat.dragdrop.DragItemTouchHelperNew;
import com.draroren.videoplayer.allformat.fragmetns.AlbumListFragments;
import com.draroren.videoplayer.allformat.utils.AdsUtils;
import com.draroren.videoplayer.allformat.utils.PreferenceHelper;
import com.draroren.videoplayer.allformat.utils.ToolBarMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the adapter's Listener for item clicks, long presses and selection changes, and
 * receives back presses through OnBackPressed.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, Listener, OnBackPressed {
    /**
     * Static, so a new instance of this fragment starts with whatever value the last one left. Set
     * by the edit actions and long press; cleared when the selection empties, on back, on delete
     * cancel and after a delete.
     */
    public static boolean isMultiSelected = false;
    /**
     * True shows a one-column list, false the three-column grid. Static, so the choice outlives
     * the fragment, and it starts as grid.
     */
    public static boolean isViewWithCatalog;
    /**
     * Request code for the video capture activity, matched in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Holds the folders plus, when any exist, one TYPE_ADS placeholder entry. Album counts
     * subtract one for that entry, and adapter positions are used as indices into this list.
     */
    public static List<VideoFolder> videoFolders = new ArrayList<>();
    public String TAG = "TAG";
    /**
     * Drives the select-all icon. Set by the select-all button and recomputed in
     * onSelectionChanged.
     */
    public boolean isSelectAll = false;
    /**
     * -1 means the app bar's scroll range has not been measured yet; the first offset callback
     * fills it in.
     */
    int scrollRange = -1;
    /**
     * 0 means ascending and 1 descending, as stored in and reread from preferences by sortList.
     */
    int sortOrder = 0;
    /**
     * 0 sorts by name and 1 by the number of videos in a folder.
     */
    int sortType = 0;
    /**
     * Its ordinal is passed straight to toolBarViewAnimator.setDisplayedChild, so the order of the
     * enum constants must match the order of the animator's children in the layout.
     */
    public ToolBarMode toolBarMode = ToolBarMode.Main;
    RecyclerView album_recyclerview;
    LinearLayout lldelete;
    FolderAdapter folderAdapter;
    /**
     * Kept so the adapter built inside the MediaLoader callback can be handed this fragment as its
     * Listener.
     */
    Listener listener;
    LinearLayout lin_nodata;
    PopupWindow popupOptionMenu;
    AlbumListFragments newFragment;
    View view;
    LinearLayout lin_root, llbottomMenu;
    Context mContext;
    AppBarLayout appBarLayout;
    AppCompatTextView tvToolBarTitle, tvToolBarCount;
    AppCompatTextView tvCollapseToolBarTitle, tvCollapseToolBarCount;
    AppCompatImageView ivToolBarBack;
    AppCompatImageView ivToolBarSearchBack;
    AppCompatEditText edtSearch;
    ImageView ivClose;
    RelativeLayout relMoreOptionToolbar, relSearchToolBar;
    AppCompatImageView ivSelectAll;
    AppCompatTextView tvToolBarSelected;
    ViewAnimator toolBarViewAnimator;
    /**
     * Receives the result of the MediaStore consent screens started by DeleteFilesAsync, for
     * single files on API 29 and for the batch request from API 30.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteConsentLauncher;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        AdsUtils.initAd(getActivity());
        LinearLayout bannerlin = view.findViewById(R.id.adsview);
        AdsUtils.loadBannerAd(getActivity(), bannerlin);
        lin_root = view.findViewById(R.id.lin_root);
        // Cached for the dialogs and for DeleteFilesAsync, whose progress dialog is built from it.
        mContext = getContext();
        // Runs before the permission check, so the toolbar and its listeners exist even while
        // permissions are still pending.
        intToolbar(view);
        deleteConsentLauncher =
                registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // RESULT_OK means the user allowed the deletion, so the folders are read
                        // again; any other result leaves the list unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            loadVideos();
                        }
                    }
                });
        // With permissions already held, setup runs now. Otherwise a request has been started, and
        // onRequestPermissionsResult performs the same two calls once it is granted.
        if (isStoragePermissionGranted()) {
            checkOverlays();
            InitView();
        }
        listener = this;
        // Drag reordering on the album list. The lambda looks up folderAdapter at drag time, so it
        // uses whichever adapter loadVideos most recently created, passing the source and target
        // positions of each move.
        new ItemTouchHelper(new DragItemTouchHelperNew((from, to) -> folderAdapter.onItemMove(from, to))).attachToRecyclerView(view.findViewById(R.id.album_recyclerview));
        return view;
    }

    /**
     * Below API 23 permissions are granted at install time. If any check fails, a request is
     * started and false is returned.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // All three permissions must be held: write storage, read storage and camera.
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        }
        Get_CameraAndStorage_Permission();
        return false;
    }

    /**
     * Collects every permission not yet held into permissionsNeeded and requests them all under
     * request code 1. Both branches issue the same request.
     */
    private void Get_CameraAndStorage_Permission() {
        // permissionNames gathers a label for each missing permission whose rationale is not due;
        // it only chooses between the two branches below.
        ArrayList<String> permissionNames = new ArrayList<>();
        ArrayList<String> permissionsNeeded = new ArrayList<>();
        // Only WRITE_EXTERNAL_STORAGE and CAMERA are gathered into the request.
        if (!addPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionNames.add("Read Storage");
        }
        if (!addPermission(permissionsNeeded, Manifest.permission.CAMERA)) {
            permissionNames.add("Camera");
        }
        // When nothing is missing no request is made, and setup waits for onResume or another
        // call.
        if (permissionsNeeded.size() > 0) {
            if (permissionNames.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
            }
        }
    }

    /**
     * Returns true when there is nothing to ask, either below API 23 or when already granted.
     * Otherwise the permission is added to the list and the result is
     * shouldShowRequestPermissionRationale, which is false on the first ask and after the user
     * chose not to be asked again, and true after an earlier plain denial.
     */
    private boolean addPermission(List<String> list, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        list.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Only the first permission's result decides whether setup proceeds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        // The length check avoids indexing empty arrays, which Android delivers when the request
        // is interrupted. The calls below are the same setup onCreateView performs when
        // permissions are already held.
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            checkOverlays();

            InitView();
        }
    }

    /**
     * Binds the toolbar views and wires their listeners. It needs only the inflated view, not the
     * storage permissions.
     */
    private void intToolbar(View view) {
        // Makes the host call onCreateOptionsMenu and route item clicks to onOptionsItemSelected.
        setHasOptionsMenu(true);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        tvToolBarTitle = view.findViewById(R.id.tvToolBarTitle);
        tvToolBarCount = view.findViewById(R.id.tvToolBarCount);
        tvCollapseToolBarTitle = view.findViewById(R.id.tvCollapseToolBarTitle);
        tvCollapseToolBarCount = view.findViewById(R.id.tvCollapseToolBarCount);
        ivToolBarBack = view.findViewById(R.id.ivToolBarBack);
        ivToolBarSearchBack = view.findViewById(R.id.ivToolBarSearchBack);
        ivToolBarBack.setVisibility(View.GONE);
        ivClose = view.findViewById(R.id.ivClose);
        relMoreOptionToolbar = view.findViewById(R.id.relMoreOptionToolbar);
        relSearchToolBar = view.findViewById(R.id.relSearchToolBar);
        ivSelectAll = view.findViewById(R.id.ivSelectAll);
        tvToolBarSelected = view.findViewById(R.id.tvToolBarSelected);
        edtSearch = view.findViewById(R.id.edtSearch);
        toolBarViewAnimator = view.findViewById(R.id.toolBarViewAnimator);
        // Starts on the child for the current mode, which is Main for a fresh instance.
        toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        // Fires as the app bar scrolls, with 0 when fully expanded and negative values as it
        // collapses, and hands the offset to the fade logic.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                intToolbarMainActivity2(appBarLayout, i);
            }
        });
        tvCollapseToolBarCount.setVisibility(View.VISIBLE);
        tvToolBarCount.setVisibility(View.VISIBLE);

        // One is subtracted so the placeholder that loadVideos inserts at index 1 is not counted
        // as an album. With no albums there is no placeholder, and the count is 0.
        tvCollapseToolBarCount.setText(Math.max(videoFolders.size() - 1, 0) + " Albums");
        tvToolBarCount.setText(Math.max(videoFolders.size() - 1, 0) + " Albums");

        // The close icon shows only while there is search text, here for any text restored into
        // the field and below on each edit.
        ivClose.setVisibility((edtSearch.getText().length() > 0) ? View.VISIBLE : View.GONE);
        // Each edit filters the adapter's list. Before loadVideos has built an adapter, only the
        // close icon is updated.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TAG", "afterTextChanged: " + s);
                ivClose.setVisibility((edtSearch.getText().length() > 0) ? View.VISIBLE : View.GONE);
                if (folderAdapter != null) {
                    folderAdapter.getFilter().filter(s);
                }
            }
        });

        // Clearing the text fires afterTextChanged, which hides the close icon and filters with an
        // empty string, before the toolbar returns to Main.
        ivToolBarSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                toolBarMode = ToolBarMode.Main;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
            }
        });

        // The back arrow is hidden above, so this listener only matters if it is made visible
        // again.
        ivToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });


        // Toggles between selecting every entry and clearing the selection, swapping the icon to
        // match; setTitaltest then rewrites the selected count.
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectAll) {
                    ivSelectAll.setImageResource(R.drawable.ic_check_selected);

                    folderAdapter.toggleSelectedAll();
                    isSelectAll = true;
                } else {
                    ivSelectAll.setImageResource(R.drawable.ic_check_unchek);
                    isSelectAll = false;
                    folderAdapter.clearSelectedItem();
                }
                setTitaltest();
            }
        });


        // Emptying the field goes through the text watcher, which resets the filter and hides this
        // icon.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });

    }

    /**
     * Cross-fades the expanded and collapsed titles. Example: with a scroll range of 300 and
     * offset -150, abs is 0.5, so both title pairs get alpha 127; at offset -300 the small toolbar
     * title reaches alpha 255 while the large one is forced fully transparent below.
     */
    public void intToolbarMainActivity2(AppBarLayout appBarLayout, int i) {
        // Measured once, on the first callback, when the layout has a real height.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        if (i == 0) {
            tvToolBarTitle.setTextColor(Color.TRANSPARENT);
            tvToolBarCount.setTextColor(Color.TRANSPARENT);
            tvCollapseToolBarTitle.setTextColor(Color.BLACK);
            tvCollapseToolBarCount.setTextColor(Color.BLACK);
        } else {
            // Fade the titles in and out by setting only the alpha channel from the scroll offset
            float abs = ((float) Math.abs(i)) / ((float) scrollRange);
            int value1 = (int) (abs * 255.0f);
            // Color.TRANSPARENT is 0, so the OR leaves only the alpha byte; the text is black at
            // that opacity.
            tvToolBarTitle.setTextColor((value1 << 24) | (Color.TRANSPARENT));
            tvToolBarCount.setTextColor((value1 << 24) | (Color.TRANSPARENT));
            int value2 = (int) ((1.0f - abs) * 255.0f);
            tvCollapseToolBarTitle.setTextColor((value2 << 24) | (Color.TRANSPARENT));
            tvCollapseToolBarCount.setTextColor((value2 << 24) | (Color.TRANSPARENT));
        }

        // The offset equals minus the scroll range only when the bar is fully collapsed.
        if (scrollRange + i == 0) {
            tvCollapseToolBarTitle.setTextColor(Color.TRANSPARENT);
            tvCollapseToolBarCount.setTextColor(Color.TRANSPARENT);
        }

    }

    /**
     * Brings titles, counts, toolbar mode and the bottom menu in line with isMultiSelected and
     * isSelectAll.
     */
    public void setTitaltest() {
        // In multi-select all three titles show the selected count, the album counts are hidden
        // and the Edit toolbar is shown.
        if (isMultiSelected) {
            tvToolBarSelected.setText(folderAdapter.getSelectedCount() + " selected");
            tvCollapseToolBarTitle.setText(folderAdapter.getSelectedCount() + " selected");
            tvToolBarTitle.setText(folderAdapter.getSelectedCount() + " selected");
            tvCollapseToolBarCount.setVisibility(View.GONE);
            tvToolBarCount.setVisibility(View.GONE);
            toolBarMode = ToolBarMode.Edit;
            toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        } else {
            // Outside multi-select the app name and album counts return, the toolbar goes back to
            // Main and the bottom delete menu is hidden.
            tvCollapseToolBarTitle.setText("" + getResources().getString(R.string.app_name));
            tvToolBarTitle.setText("" + getResources().getString(R.string.app_name));
            tvCollapseToolBarCount.setVisibility(View.VISIBLE);
            tvToolBarCount.setVisibility(View.VISIBLE);


            tvCollapseToolBarCount.setText(Math.max(videoFolders.size() - 1, 0) + " Albums");
            tvToolBarCount.setText(Math.max(videoFolders.size() - 1, 0) + " Albums");

            toolBarMode = ToolBarMode.Main;
            toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
            llbottomMenu.setVisibility(View.GONE);

        }
        // The select-all icon is updated in both modes so it matches isSelectAll.
        if (!isSelectAll) {
            ivSelectAll.setImageResource(R.drawable.ic_check_unchek);
        } else {
            ivSelectAll.setImageResource(R.drawable.ic_check_selected);
        }
    }

    /**
     * Binds the views that only matter once folders can be read, then loads them. It runs from
     * onCreateView, onRequestPermissionsResult and onResume.
     */
    private void InitView() {
        llbottomMenu = view.findViewById(R.id.llbottomMenu);
        lldelete = view.findViewById(R.id.lldelete);
        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        lin_nodata = view.findViewById(R.id.lin_nodata);
        loadVideos();
        // Taps on the delete bar reach onClick(View) under the lldelete case.
        lldelete.setOnClickListener(HomeFragment.this);
   }


    /**
     * Resets the toolbar to Main and hides the bottom menu before loading, so a reload after a
     * delete or a recording leaves edit mode on screen.
     */
    public void loadVideos() {

        toolBarMode = ToolBarMode.Main;
        toolBarViewAnimator = view.findViewById(R.id.toolBarViewAnimator);
        toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        llbottomMenu = view.findViewById(R.id.llbottomMenu);
        llbottomMenu.setVisibility(View.GONE);
        // MediaLoader delivers the folders to onResult; everything that depends on them happens
        // inside this callback.
        MediaLoader.getLoader().loadVideos(getActivity(), new OnVideoLoaderCallBack() {
            @Override
            public void onResult(@NonNull VideoResult data) {
                // Sorted with MainCamparator before the placeholder is added, so the placeholder
                // takes no part in this ordering.
                Collections.sort(data.getFolders(), MainCamparator.INSTANCE);
                videoFolders = data.getFolders();
                for (int i = 0; i < data.getFolders().size(); i++) {
                    Log.e("TAG", "onResult: " + data.getFolders().get(i).getName() + " >> " + data.getFolders().size());
                    Log.e("TAG", "onResult: " + String.valueOf(data.getFolders().get(i)) + " >> " + data.getFolders().size());

                }

                // Insert an empty folder entry at position 1
                if (videoFolders.size() != 0) {
                    VideoFolder folder = new VideoFolder();
                    folder.setViewType(BaseFolder.TYPE_ADS);
                    videoFolders.add(1, folder);
                }
                // Grid mode. An entry of view type 2 spans all three columns, so one found at
                // index 1 is moved to index 3. Indices 0 to 2 then fill the first row and the wide
                // entry starts the second. With three entries it goes to the end (index 2). With
                // one or two entries, moving index 1 to itself leaves the list unchanged.
                if (!isViewWithCatalog) {
                    for (int i = 0; i < videoFolders.size(); i++) {
                        // Example: five folders plus the placeholder make six entries; removing
                        // index 1 leaves five, and adding at 3 gives F0, F1, F2, placeholder, F3,
                        // F4.
                        if (i == 1 && videoFolders.get(i).getViewType() == BaseFolder.TYPE_ADS) {
                            if (videoFolders.size() > 3) {
                                videoFolders.add(3, videoFolders.remove(i));
                            } else if (videoFolders.size() == 1) {
                                videoFolders.add(1, videoFolders.remove(i));
                            } else if (videoFolders.size() == 2) {
                                videoFolders.add(1, videoFolders.remove(i));
                            } else if (videoFolders.size() == 3) {
                                videoFolders.add(2, videoFolders.remove(i));
                            }
                        }

                        Log.e(TAG, "onClick: " + videoFolders.get(i));

                    }
                } else {
                    // List mode moves any placeholder found to index 1, right after the first
                    // folder. Example: F0, F1, F2, placeholder, F3 becomes F0, placeholder, F1,
                    // F2, F3.
                    for (int i = 0; i < videoFolders.size(); i++) {
                        if (videoFolders.get(i).getViewType() == BaseFolder.TYPE_ADS) {
                            videoFolders.add(1, videoFolders.remove(i));
                        }
                    }
                }

                // A result with no folders gets no placeholder, so the list stays empty and the
                // empty-state layout is shown instead.
                if (videoFolders.size() > 0) {
                    album_recyclerview.setHasFixedSize(true);
                    // A new adapter is made on each load, so any selection held by the previous
                    // one is dropped.
                    folderAdapter = new FolderAdapter(getActivity(), videoFolders);
                    folderAdapter.setListener(listener);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    // Three columns, with the span lookup giving each TYPE_MAIN folder one cell
                    // and the TYPE_ADS entry a whole row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                    if (!isViewWithCatalog) {
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                switch (folderAdapter.getItemViewType(position)) {
                                    case BaseFolder.TYPE_MAIN:
                                        return 1;
                                    case BaseFolder.TYPE_ADS:
                                        return 3;
                                    default:
                                        return -1;
                                }
                            }
                        });
                    }
                    album_recyclerview.setLayoutManager(isViewWithCatalog ? linearLayoutManager : gridLayoutManager);
                    album_recyclerview.setAdapter(folderAdapter);
                    lin_nodata.setVisibility(View.GONE);
                } else {
                    lin_nodata.setVisibility(View.VISIBLE);
                }
                // Refreshes the titles and album count from the newly loaded list.
                setTitaltest();
            }
        });

    }

    /**
     * Reloads on every resume when write storage and camera are granted, including right after the
     * first load in onCreateView, so changes made while the fragment was paused are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            ) {
                InitView();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {


            case R.id.menu_stream:

                // Stream dialog: the entered text is passed to VideoPlayActivity as the network
                // URL.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.newtwork_dialog);
                dialog.setTitle("Custom Dialog");
                final EditText text = (EditText) dialog.findViewById(R.id.ett_text);
                Button dialogCancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_play);
                dialog.show();
                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String newtworkUrl = text.getText().toString();
                        // Only emptiness is checked; any other text is passed on as given, and the
                        // dialog stays open after the toast.
                        if (newtworkUrl.isEmpty()) {
                            Toast.makeText(mContext, "Please enter network URL", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                            intent.putExtra("isfromStream", true);
                            intent.putExtra("newtworkUrl", newtworkUrl);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
                return true;
            // Opens the sort sheet, which stores the choice and resorts the list.
            case R.id.sort:
                sortDialog();
                return true;
            case R.id.menu_search:
                Log.e("SSS", "Click");
                // The app bar is made visible again, since back in Main mode hides it.
                appBarLayout.setVisibility(View.VISIBLE);
                edtSearch.setVisibility(View.VISIBLE);
                toolBarMode = ToolBarMode.Search;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                return true;

            // Enters multi-select with the bottom menu shown. notifyDataSetChanged makes every row
            // redraw in selection mode. With no albums there is nothing to select.
            case R.id.edit:
                if (folderAdapter == null) {
                    return true;
                }
                toolBarMode = ToolBarMode.Edit;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                isMultiSelected = true;
                llbottomMenu.setVisibility(View.VISIBLE);
                folderAdapter.notifyDataSetChanged();
                setTitaltest();
                return true;
            case R.id.camera:
                // Recording results return to onActivityResult under CAMERA_REQUEST; a failure to
                // start the capture activity is only logged.
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                } catch (Exception ex) {
                    Log.e("error:", ex.getMessage());
                }

                return true;
            case R.id.menu_sort:
                // Toggles between list and grid and redoes the placeholder placement for the new
                // layout.
                isViewWithCatalog = !isViewWithCatalog;
                item.setIcon(isViewWithCatalog ? R.drawable.grid : R.drawable.list);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                if (!isViewWithCatalog) {
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            switch (folderAdapter.getItemViewType(position)) {
                                case BaseFolder.TYPE_MAIN:
                                    return 1;
                                case BaseFolder.TYPE_ADS:
                                    return 3;
                                default:
                                    return -1;
                            }
                        }
                    });
                }
                // Unlike loadVideos, the placeholder is moved wherever it is found. Example: going
                // from list to grid with six entries, F0, placeholder, F1 to F4 becomes F0, F1,
                // F2, placeholder, F3, F4; the loop later meets it at index 3 and moves it to
                // index 3 again, so nothing else changes.
                if (!isViewWithCatalog) {

                    Log.e(TAG, "onClick: " + videoFolders);

                    for (int i = 0; i < videoFolders.size(); i++) {

                        if (videoFolders.get(i).getViewType() == BaseFolder.TYPE_ADS) {

                            if (videoFolders.size() > 3) {

                                Log.e(TAG, "onClick: index" + i);
                                videoFolders.add(3, videoFolders.remove(i));
                            } else if (videoFolders.size() == 1) {

                                videoFolders.add(1, videoFolders.remove(i));
                            } else if (videoFolders.size() == 2) {

                                videoFolders.add(1, videoFolders.remove(i));
                            } else if (videoFolders.size() == 3) {

                                videoFolders.add(2, videoFolders.remove(i));
                            }
                        }

                    }
                } else {

                    // Going back to list mode, a placeholder at index 3 returns to index 1.
                    for (int i = 0; i < videoFolders.size(); i++) {

                        if (videoFolders.get(i).getViewType() == BaseFolder.TYPE_ADS) {
                            videoFolders.add(1, videoFolders.remove(i));
                        }
                    }

                }

                // With no adapter yet, only the layout manager changes below.
                if (folderAdapter != null) {
                    folderAdapter.setUpdateListNotify(videoFolders);
                }
                // Bound here too, as InitView runs only once the permissions are held.
                album_recyclerview = view.findViewById(R.id.album_recyclerview);
                album_recyclerview.setLayoutManager(isViewWithCatalog ? linearLayoutManager : gridLayoutManager);
                album_recyclerview.setAdapter(folderAdapter);
                return true;

            default:
                return false;
        }
    }


    /**
     * From API 23, without the draw-over-other-apps permission, opens the system settings page for
     * this package and returns false; otherwise returns true. Request code 0 has no case in
     * onActivityResult.
     */
    public boolean checkOverlays() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(myIntent, 0);
            return false;
        }
        return true;
    }

    /**
     * Handles the option views by id; only lldelete is given this fragment as its listener within
     * this class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                if (popupOptionMenu != null) {
                    popupOptionMenu.dismiss();
                }

                // Failures to start the capture activity are ignored here.
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                } catch (Exception e) {
                }


                break;

            // Enters multi-select like the edit menu item, but leaves the bottom delete menu as it
            // is.
            case R.id.tv_edit:
                if (popupOptionMenu != null) {
                    popupOptionMenu.dismiss();
                }
                if (folderAdapter == null) {
                    break;
                }
                toolBarMode = ToolBarMode.Edit;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                isMultiSelected = true;
                folderAdapter.notifyDataSetChanged();
                setTitaltest();

                break;

            case R.id.tv_sort:
                if (popupOptionMenu != null) {
                    popupOptionMenu.dismiss();
                }
                sortDialog();

                break;

            // Deleting needs at least one selected album; otherwise a toast asks for one.
            case R.id.lldelete:

                if (folderAdapter.getSelectedItem().size() > 0) {
                    deleteAlbum();
                } else {
                    Toast.makeText(getActivity(), "Select album", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Bottom sheet for choosing sort key and order. It preselects from the current fields, and
     * Done stores the choice in preferences before sortList rereads and applies it.
     */
    public void sortDialog() {
        Dialog dialog = new Dialog(mContext, R.style.BottomDialogsApp);
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_sort_album, null);
        RadioGroup radioGroup = dialogLayout.findViewById(R.id.rg_sortBy);
        RadioGroup radioGroup2 = dialogLayout.findViewById(R.id.rg_sortOrder);
        RadioButton rb_ascending = dialogLayout.findViewById(R.id.rb_ascending);
        RadioButton rb_descending = dialogLayout.findViewById(R.id.rb_descending);
        RadioButton rb_size = dialogLayout.findViewById(R.id.rb_size);
        RadioButton rb_name = dialogLayout.findViewById(R.id.rb_name);

        // Values other than 0 and 1 leave the radio buttons as the layout sets them.
        if (sortType == 0) {
            rb_name.setChecked(true);
            rb_size.setChecked(false);
        } else if (sortType == 1) {
            rb_name.setChecked(false);
            rb_size.setChecked(true);
        }
        if (sortOrder == 0) {
            rb_ascending.setChecked(true);
            rb_descending.setChecked(false);
        } else if (sortOrder == 1) {
            rb_ascending.setChecked(false);
            rb_descending.setChecked(true);
        }
        dialogLayout.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                int selectedId = radioGroup.getCheckedRadioButtonId();
                int selectedId2 = radioGroup2.getCheckedRadioButtonId();

                // With no button checked the id is -1, which matches no case, so the previous
                // value is kept; the order check below behaves the same way.
                switch (selectedId) {

                    case R.id.rb_name:
                        sortType = 0;
                        break;
                    case R.id.rb_size:
                        sortType = 1;
                        break;
                }

                if (selectedId2 == R.id.rb_ascending) {
                    sortOrder = 0;
                } else if (selectedId2 == R.id.rb_descending) {
                    sortOrder = 1;
                }
                // Stored so the choice persists; sortList reads these values back rather than
                // using the fields directly.
                PreferenceHelper.setIntValue(mContext, PreferenceHelper.Pre_ASortType, sortType);
                PreferenceHelper.setIntValue(mContext, PreferenceHelper.Pre_ASortOrder, sortOrder);

                sortList();
            }
        });

        dialog.setContentView(dialogLayout);
        // Not cancelable, so only the Cancel and Done rows close the sheet.
        dialog.setCancelable(false);
        // Full width and pinned to the bottom of the screen, as a bottom sheet.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * Reads the sort choice from preferences, defaulting to 0 and 0 (name, ascending), sorts the
     * shared list in place and hands it to the adapter.
     */
    public void sortList() {

        sortType = PreferenceHelper.getIntValue(mContext, PreferenceHelper.Pre_ASortType, 0);
        sortOrder = PreferenceHelper.getIntValue(mContext, PreferenceHelper.Pre_ASortOrder, 0);


        // An empty list is left alone and the adapter is not touched.
        if (videoFolders.size() > 0) {

            if (sortType == 0 && sortOrder == 0) {
                Collections.sort(videoFolders, new Comparator<VideoFolder>() {
                    @Override
                    public int compare(VideoFolder image, VideoFolder t1) {
                        // A missing name (the ad entry's) sorts before every name, as its size 0
                        // does in the size sort.
                        if (image.getName() != null && t1.getName() != null) {
                            // String.compareTo is case-sensitive and compares character codes, so
                            // "Zoo" sorts before "apple" because 'Z' (90) is below 'a' (97).
                            return image.getName().compareTo(t1.getName());
                        } else
                            return Boolean.compare(image.getName() != null, t1.getName() != null);
                    }
                });
            }
              else if (sortType == 0 && sortOrder == 1) {
                // The placeholder is sorted with the rest, so after any of these sorts it need not
                // be at index 1 or 3.
                Collections.sort(videoFolders, new Comparator<VideoFolder>() {
                    @Override
                    public int compare(VideoFolder image, VideoFolder t1) {
                        if (image.getName() != null && t1.getName() != null) {
                            // Reversed order; the null test is reversed too, so a missing name
                            // sorts after every name.
                            return t1.getName().compareTo(image.getName());
                        } else
                            return Boolean.compare(t1.getName() != null, image.getName() != null);
                    }
                });
            }
          else if (sortType == 1 && sortOrder == 0) {
                Collections.sort(videoFolders, new Comparator<VideoFolder>() {

                    @Override
                    public int compare(VideoFolder o1, VideoFolder o2) {

                        // Sorts by the number of videos in each folder, not by bytes.
                        return Long.compare(o1.getItems().size(), o2.getItems().size());

                    }
                });
            }
              else if (sortType == 1 && sortOrder == 1) {
                Collections.sort(videoFolders, new Comparator<VideoFolder>() {

                    @Override
                    public int compare(VideoFolder o1, VideoFolder o2) {

                        // Largest folders first; the placeholder's size 0 puts it last.
                        return Long.compare(o2.getItems().size(), o1.getItems().size());

                    }
                });
            }

            // The adapter receives the same shared list object, now reordered.
            folderAdapter.AddAll(videoFolders);

        }
    }

    /**
     * Cancel leaves multi-select as Back does. Delete starts DeleteFilesAsync.
     */
    public void deleteAlbum() {

        Dialog dialog = new Dialog(mContext, R.style.BottomDialogsApp);
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_files, null);
        dialogLayout.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel clears the selection and leaves multi-select.
                llbottomMenu.setVisibility(View.GONE);
                isMultiSelected = false;
                folderAdapter.clearSelectedItem();
                setTitaltest();
            }
        });
        dialogLayout.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet is closed and the bottom menu hidden before the task starts; its
                // constructor then shows the progress dialog.
                dialog.dismiss();
                llbottomMenu.setVisibility(View.GONE);
                new DeleteFilesAsync().execute();

            }
        });

        dialog.setContentView(dialogLayout);
        // Only the Cancel and Delete rows close the sheet.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * Deletes every file of each selected album in the background, then leaves multi-select and
     * reloads. The progress dialog is shown in the constructor, so the task must be created on the
     * UI thread.
     */
    public class DeleteFilesAsync extends AsyncTask<Integer, Integer, String> {

        /**
         * Horizontal progress from 0 to 100, advanced once per album in onProgressUpdate.
         */
        ProgressDialog progressDoalog;
        // From API 30, the files that need the user's consent, asked for in one request at the end
        ArrayList<Uri> consentUris = new ArrayList<>();

        public DeleteFilesAsync() {
            progressDoalog = new ProgressDialog(mContext);
            progressDoalog.setMax(100);
            progressDoalog.setMessage("Delete");
            progressDoalog.setTitle("Delete files...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDoalog.show();
        }

        @Override
        public String doInBackground(Integer... params) {

            // The selection is read on the background thread on each pass; it stays fixed during
            // the run because it is cleared only in onPostExecute.
            for (int i = 0; i < folderAdapter.getSelectedItem().size(); i++) {

                // Each video path of the album goes through deletFile, which looks up its
                // MediaStore row.
                for (int j = 0; j < folderAdapter.getSelectedItem().get(i).getItems().size(); j++) {
                    String filePath = folderAdapter.getSelectedItem().get(i).getItems().get(j).getPath();
                    deletFile(filePath);
                }
                // Reports the finished album index and the album total. Example: with four albums,
                // the first report is (0, 4).
                publishProgress(i, folderAdapter.getSelectedItem().size());

            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Adding 1 turns the zero-based index into a count done. Example: (0, 4) gives 1 / 4 *
            // 100 = 25, and the last report (3, 4) gives 100.
            progressDoalog.setProgress((int) ((((double) progress[0] + 1) / progress[1]) * 100));
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDoalog.dismiss();
            isMultiSelected = false;
            // Selection is cleared and the list reloaded first, so it shows the outcome of the
            // direct deletions before any consent screen opens.
            folderAdapter.clearSelectedItem();
            loadVideos();
            if (!consentUris.isEmpty()) {
                // consentUris is filled only from API 30, the level where createDeleteRequest
                // exists; below that the list is empty and this step is skipped. A granted request
                // reloads through deleteConsentLauncher.
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(getActivity().getContentResolver(), consentUris);
                deleteConsentLauncher.launch(new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build());
            }
        }



        /**
         * Tries a direct delete first. On a SecurityException it asks the user for consent
         * instead. From API 30 the URI joins consentUris, for the one MediaStore delete request
         * that onPostExecute makes; on API 29 it uses the action carried by a
         * RecoverableSecurityException. Below API 29, or when no action is available, the
         * exception ends here and the file stays. A granted consent comes back through
         * deleteConsentLauncher, which reloads the list.
         */
        public void delete(ActivityResultLauncher<IntentSenderRequest> launcher, Uri uri) {
            ContentResolver resolver = getActivity().getContentResolver();
            PendingIntent pendingIntent = null;
            try {
                resolver.delete(uri, null, null);
            } catch (SecurityException e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    consentUris.add(uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (e instanceof RecoverableSecurityException) {
                        pendingIntent = ((RecoverableSecurityException) e).getUserAction().getActionIntent();
                    }
                }
                // From API 30 no action is taken here, because the URI was queued for the batch
                // request instead.
                if (pendingIntent != null) {
                    IntentSender sender = pendingIntent.getIntentSender();
                    launcher.launch(new IntentSenderRequest.Builder(sender).build());
                }
            }
        }


        /**
         * Finds the MediaStore video row whose DATA column equals the path, builds its content URI
         * from the _ID column and passes it to delete.
         */
        public void deletFile(String filePath) {
            String[] arrOfStr={filePath};

            Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getActivity().getContentResolver()
                    .query(MEDIA_EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID},
                            MediaStore.Video.Media.DATA + " = ?",
                            arrOfStr,
                            null);
            if (cursor != null) {
                // Only the first matching row is used; a path with no row is logged and skipped.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Uri fileUri = ContentUris.withAppendedId(
                            MEDIA_EXTERNAL_CONTENT_URI, id);

                    delete(deleteConsentLauncher, fileUri);
                    Log.e("TAG", "deletFile: "+fileUri );
                } else {
                    // File not found in media store DB
                    Log.e("TAG", "deletFile:file not found " );

                }
                // Closed on both branches once a cursor was returned.
                cursor.close();
            }
        }

    }

    /**
     * In Search mode, back clears the search as the search bar's back arrow does. In Edit mode it
     * leaves multi-select, and setTitaltest returns the toolbar to Main. In Main mode the app bar
     * is hidden.
     */
    @Override
    public void onBackPressed() {
            if (toolBarMode == ToolBarMode.Search) {
                ivToolBarSearchBack.performClick();
            } else if (toolBarMode != ToolBarMode.Main) {
                isMultiSelected = false;
                // setTitaltest then sees isMultiSelected false and returns the toolbar to Main.
                folderAdapter.clearSelectedItem();
                setTitaltest();

            } else {
                // The app bar is shown again by the search menu item.
                appBarLayout.setVisibility(View.GONE);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any value other than RESULT_OK or RESULT_CANCELED is reported as a failure.
        switch (requestCode) {
            case CAMERA_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // data.getData() is the URI of the recorded video; the reload makes it appear
                    // in its folder.
                    Toast.makeText(getActivity(), "Video saved to:\n" + data.getData(), Toast.LENGTH_LONG).show();
                    loadVideos();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getActivity(), "Video recording cancelled.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Failed to record video", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Adapter item click. In multi-select it toggles the item; otherwise it opens the folder.
     */
    @Override
    public void onClick(int position) {

        if (isMultiSelected) {

            llbottomMenu.setVisibility(View.VISIBLE);
            folderAdapter.toggleSelected(position);
            // When the last selection is removed the whole list is redrawn.
            if (folderAdapter.getSelectedCount() == 0) {
                folderAdapter.notifyDataSetChanged();
            }
        } else {
            // The folder's id, name and position go into the intent, which
            // AdsUtils.showInterAdwithResult receives with request code 200 instead of being
            // started here.
            AdsUtils.loadInterAd(getActivity());
            Intent intent1 = new Intent(getContext(), VideoListActivity.class);
            intent1.putExtra("FolderId", videoFolders.get(position).getId());
            intent1.putExtra("FolderName", videoFolders.get(position).getName());
            intent1.putExtra("index", position);
            AdsUtils.adCounter++;
            AdsUtils.showInterAdwithResult(getActivity(), intent1, 200);


        }
    }


    /**
     * A long press always enters multi-select with the pressed entry toggled. The rows are rebound
     * in place (with a payload), so a drag that the same long press starts goes on.
     */
    @Override
    public void onLongClick(int position) {
        Log.e("TAG", "onLongClick: " + position);
        isMultiSelected = true;
        llbottomMenu.setVisibility(View.VISIBLE);
        folderAdapter.toggleSelected(position);
        // The FolderAdapter.TAG payload marks the change as partial, so the rows are updated
        // rather than recreated.
        folderAdapter.notifyItemRangeChanged(0, folderAdapter.getItemCount(), FolderAdapter.TAG);
        setTitaltest();
    }

    @Override
    public void onSelectionChanged(int count) {
        // An empty selection leaves multi-select and hides the delete bar.
        if (folderAdapter.getSelectedCount() == 0) {
            isMultiSelected = false;
            llbottomMenu.setVisibility(View.GONE);
        }
        // Compared against videoFolders.size(), which also counts the placeholder entry.
        if (folderAdapter.getSelectedItem().size() == videoFolders.size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;

        }
        // The titles and select-all icon are redrawn from the flags just updated.
        setTitaltest();
    }

    /**
     * Mirrors onBackPressed. A fragment detached outside Main mode with albums loaded clears its
     * selection and returns early; otherwise the app bar is hidden.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (toolBarMode != ToolBarMode.Main && folderAdapter != null) {
            isMultiSelected = false;
            folderAdapter.clearSelectedItem();
            setTitaltest();
            return;
        }
        // Runs only in Main mode or when no adapter was ever built.
        appBarLayout.setVisibility(View.GONE);

        Log.e("jjj", "back called");
        if (isRemoving()) {
            Log.e("jjj", "back called");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("fff", "back called");
        if (isRemoving()) {
            Log.e("fff", "back called");
        }
    }

}
