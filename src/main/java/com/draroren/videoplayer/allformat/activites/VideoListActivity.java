/*
 * Shows the videos of one folder in a RecyclerView, either as a list or as a three-column grid,
 * with one ad entry placed among them. The folder's videos come from HomeFragment.videoFolders at
 * the index passed in the intent, or from a fresh MediaLoader scan. They are kept in the static
 * videoItems list, which the adapter, the sort, the toolbar counts and the player intent all read.
 * The toolbar switches between Main, Search and Edit by showing the ViewAnimator child at
 * ToolBarMode's ordinal, and setTitaltest() rebuilds it from isMultiSelected and the adapter's
 * selection. The selection drives the share, delete and rename actions in the bottom menu; delete
 * and rename run in AsyncTasks against MediaStore, may ask the user for consent on newer API
 * levels, and then reload the folder.
 */
package com.draroren.videoplayer.allformat.activites;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.RecoverableSecurityException;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.BaseFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.draroren.videoplayer.HomeFragment;
import com.draroren.videoplayer.R;
import com.draroren.videoplayer.allformat.adapters.Listener;
import com.draroren.videoplayer.allformat.adapters.VideoListAdapter;
import com.draroren.videoplayer.allformat.utils.AdsUtils;
import com.draroren.videoplayer.allformat.utils.FileUtil;
import com.draroren.videoplayer.allformat.utils.PreferenceHelper;
import com.draroren.videoplayer.allformat.utils.ToolBarMode;

import hb.xvideoplayer.MxVideoPlayer;
import hb.xvideoplayer.flotingservice.FloatingVideoService;
import hb.xvideoplayer.wegets.FontText;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Besides its own clicks, the activity takes the adapter's callbacks: onRefreshList from
 * RefreshList, and onClick(int), onLongClick and onSelectionChanged from Listener.
 * View.OnClickListener serves the share, delete and rename entries of the bottom menu.
 */
public class VideoListActivity extends AppCompatActivity implements VideoListAdapter.RefreshList, Listener, View.OnClickListener {
    public static final String TAG = "VideoListActivity";

    /*******************************  Video List  ***************************/
    public static List<VideoItem> videoItems = new ArrayList<>();
    /**
     * Static, so one flag serves the whole process rather than each activity instance. It is set
     * by a long press or the Edit action, and cleared on resume, on back, after a delete or a
     * rename, and when the selection drops to zero.
     */
    public static boolean isMultiSelected = false;
    RecyclerView recyclerView;
    VideoListAdapter videoListAdapter;
    Context mContext;
    LinearLayout lin_nodata;
    PopupWindow popupOptionMenu;
    /**
     * Folder id taken from the intent. loadVideos() matches folders by this id, and it is passed
     * on to the player.
     */
    String FolderId = "";
    /**
     * Folder name taken from the intent. It is used for the titles and as the match key in
     * loadVideosAlbum(), and loadVideos() overwrites it with the name of the folder whose id
     * matched.
     */
    String folderName = "";
    int index = -1;
    public boolean isSelectAll = false;


    /******************************* Rename Menu   ********************************/

    FontText tv_rename_menu;
    ImageView iv_rename;
    String renametext;
    /**
     * Kept in fields so that onActivityResult can repeat the same MediaStore update for request
     * code 1, after the user grants the consent that rename() asked for.
     */
    ContentValues renameContentValues;
    Uri renameuri;
    /**
     * Registered in onCreate, because an activity-result launcher has to be registered before the
     * activity reaches STARTED.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteConsentLauncher;
    // From API 30, the files that need the user's consent, asked for in one request once a delete ends
    ArrayList<Uri> consentUris = new ArrayList<>();


    /*******************************  Collapsing Toolbar   ***************************/

    AppBarLayout appBarLayout;
    /**
     * -1 means the range has not been measured yet. The first offset callback reads it once and
     * caches it.
     */
    int scrollRange = -1;
    AppCompatTextView tvToolBarTitle, tvToolBarCount;
    AppCompatTextView tvCollapseToolBarTitle, tvCollapseToolBarCount;
    AppCompatImageView ivToolBarBack, ivToolBarSearchBack, ivSelectAll;
    RelativeLayout  relSearchToolBar;
    RelativeLayout  relMoreOptionToolbar;
    AppCompatTextView tvToolBarSelected;
    AppCompatEditText edtSearch;
    ImageView ivClose;


    ViewAnimator toolBarViewAnimator;
    /**
     * The ordinal is used directly as the ViewAnimator child index, so the order of the enum
     * constants must match the order of the toolbar children in the layout.
     */
    public ToolBarMode toolBarMode = ToolBarMode.Main;

    /******************************* BottomMenu  Video  ***************************/
    LinearLayout llbottomMenu, llShare;
    LinearLayout lldelete;
    LinearLayout ll_rename_menu;


/******************************* Sort BY   ***************************/

    int sortOrder = 0;
    /**
     * 0 is name, 1 is size and 2 is date modified. sortOrder uses 0 for ascending and 1 for
     * descending. sortList() reloads both from preferences, so these fields only mirror the saved
     * choice.
     */
    int sortType = 0;


    /**
     * The order of steps matters here. intToolbar() binds the views that later calls touch, the
     * folder extras are read before the list is built, the ad entry is placed before sortList(),
     * and setTitaltest() runs last so the toolbar shows the final list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        mContext = this;


        /***************************** Init Ads   ***************************/

        AdsUtils.initAd(this);
        AdsUtils.loadBannerAd(VideoListActivity.this, findViewById(R.id.adsview));

        /***************************** Init Toolbar   ***************************/
        intToolbar();
        // With no FolderName extra the field becomes null, and setTitaltest() then shows the text
        // "null" as the title.
        Intent intent = getIntent();
        folderName = intent.getStringExtra("FolderName");
        FolderId = intent.getStringExtra("FolderId");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(folderName);
        }

        // Defaults to 0. It indexes HomeFragment.videoFolders, and any failure while building the
        // list ends in MxVideoPlayer.backPress(). The album's list is copied, so the ad entry
        // added below stays out of it.
        index = intent.getIntExtra("index", 0);

        try {
            if (HomeFragment.videoFolders.size() > index) {
                videoItems = new ArrayList<>(HomeFragment.videoFolders.get(index).getItems());
            } else {
                // Both loads start asynchronously; when their callbacks find a matching folder,
                // they replace videoItems and hand it to the adapter through showReloadedVideos().
                loadVideosAlbum();
                loadVideos();
                videoItems = HomeFragment.videoFolders.get(index).getItems();
            }
        } catch (Exception e) {
            MxVideoPlayer.backPress();
        }

        // Reloads the list once the user confirms a delete request
        deleteConsentLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            // RESULT_OK means the user accepted the system delete request, so the folder is
            // reloaded by id to drop the removed files.
            if (result.getResultCode() == RESULT_OK) {
                loadVideos();
            }
        });

        Log.e("TAG", "onCreate:212 " + getIntent().getExtras().getString("VideoList"));
        lin_nodata = findViewById(R.id.lin_nodata);
        recyclerView = findViewById(R.id.recyclerView);

        // The list must not be empty, because add(1, …) needs at least one element. A single video
        // [A] becomes [A, ad], with the ad appended at the end.
        if (videoItems.size() != 0) {
            VideoItem videoItem = new VideoItem();
            videoItem.setViewType(BaseFolder.TYPE_ADS);
            videoItems.add(1, videoItem);
        }
        if (!HomeFragment.isViewWithCatalog) {
            Log.e("VideoListActivity", "onClick: " + HomeFragment.videoFolders);
            // In grid mode the ad entry (view type 2) at index 1 is moved further down. With more
            // than three entries it is moved to index 3. Indices 0, 1 and 2 then hold videos and
            // fill the first row of three, and the full-width ad starts the second row.
            for (int i = 0; i < videoItems.size(); i++) {
                // Only index 1 is checked, because that is where the ad was just inserted. Example
                // with three entries: [A, ad, B] becomes [A, B, ad], so the two videos share the
                // first row and the ad comes after them. Later iterations see no ad at index 1 and
                // leave the list alone.
                if (i == 1 && videoItems.get(i).getViewType() == BaseFolder.TYPE_ADS) {
                    if (videoItems.size() > 3) {
                        videoItems.add(3, videoItems.remove(i));
                    } else if (videoItems.size() == 1) {
                        videoItems.add(1, videoItems.remove(i));
                    } else if (videoItems.size() == 2) {
                        videoItems.add(1, videoItems.remove(i));
                    } else if (videoItems.size() == 3) {
                        videoItems.add(2, videoItems.remove(i));
                    }
                }
                Log.e("VideoListActivity", "onClick: " + videoItems.get(i));
            }
        } else {
            // In list mode every ad entry is moved to index 1, directly under the first video.
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).getViewType() == BaseFolder.TYPE_ADS) {
                    videoItems.add(1, videoItems.remove(i));

                }
            }
        }
        recyclerView.setHasFixedSize(true);
        videoListAdapter = new VideoListAdapter(VideoListActivity.this, videoItems, VideoListActivity.this);
        // With an empty list no layout manager is set here; lin_nodata and the loaders handle that
        // state.
        if (videoItems.size() > 0) {
            LinearLayoutManager mLayoutManager;
            GridLayoutManager mGridLayoutManager;
            mLayoutManager = new LinearLayoutManager(VideoListActivity.this);
            mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            if (!HomeFragment.isViewWithCatalog) {
                // Each video takes one of the three columns, while the ad takes all three, so it
                // always sits alone on its own row.
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (videoListAdapter.getItemViewType(position)) {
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
            RecyclerView.LayoutManager mLayoutManagerCheck = HomeFragment.isViewWithCatalog ? mLayoutManager : mGridLayoutManager;
            recyclerView.setLayoutManager(mLayoutManagerCheck);

        }
        // The sort runs after the ad has been placed, so where the ad entry finally lands depends
        // on the comparator in use. It also pushes the list into the adapter before setAdapter
        // attaches it.
        sortList();
        videoListAdapter.setListener(this);
        recyclerView.setAdapter(videoListAdapter);
        /*********video rename*********/
        //        rename Menu
        tv_rename_menu = findViewById(R.id.tv_rename_menu);
        iv_rename = findViewById(R.id.iv_rename);

//        bottom Menu
        llbottomMenu = findViewById(R.id.llbottomMenu);
        llShare = findViewById(R.id.llShare);
        lldelete = findViewById(R.id.lldelete);
        ll_rename_menu = findViewById(R.id.ll_rename_menu);

        llShare.setOnClickListener(this);
        lldelete.setOnClickListener(this);
        ll_rename_menu.setOnClickListener(this);
        // Replaces the counts that intToolbar() wrote earlier from the list as it was before
        // onCreate rebuilt it.
        setTitaltest();


    }

    /**
     * Every method that touches toolBarViewAnimator or the title views depends on this having run,
     * since those fields stay null until it binds them.
     */
    private void intToolbar() {
        appBarLayout = findViewById(R.id.appBarLayout);
        tvToolBarTitle = findViewById(R.id.tvToolBarTitle);
        tvToolBarCount = findViewById(R.id.tvToolBarCount);
        tvCollapseToolBarTitle = findViewById(R.id.tvCollapseToolBarTitle);
        tvCollapseToolBarCount = findViewById(R.id.tvCollapseToolBarCount);
        ivToolBarBack = findViewById(R.id.ivToolBarBack);
        ivToolBarSearchBack = findViewById(R.id.ivToolBarSearchBack);
        ivToolBarBack.setVisibility(View.VISIBLE);
        ivClose = findViewById(R.id.ivClose);
        relMoreOptionToolbar = findViewById(R.id.relMoreOptionToolbar);
        relSearchToolBar = findViewById(R.id.relSearchToolBar);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        tvToolBarSelected = findViewById(R.id.tvToolBarSelected);
        edtSearch = findViewById(R.id.edtSearch);
        toolBarViewAnimator = findViewById(R.id.toolBarViewAnimator);
        toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> intToolbarVideoListActivity(appBarLayout, verticalOffset));

        tvCollapseToolBarCount.setVisibility(View.VISIBLE);
        tvToolBarCount.setVisibility(View.VISIBLE);
        // One is subtracted to leave out the ad entry; 11 entries show "10 videos". This runs
        // before onCreate assigns the folder's list, so it counts whatever the static list held at
        // that moment, and with an empty list it shows -1.
        tvCollapseToolBarCount.setText(videoItems.size() - 1 + " videos");

        tvToolBarCount.setText(videoItems.size() - 1 + " videos");
        ivClose.setVisibility(edtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("TAG", "afterTextChanged: " +editable );
                // Runs on every edit, including the empty text that ivClose and the search back
                // arrow set, so clearing the field re-runs the filter with "".
                videoListAdapter.getFilter().filter(editable);
                ivClose.setVisibility(edtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The text is cleared before the mode changes, so the filter is reset to empty text before
        // the Main toolbar comes back.
        ivToolBarSearchBack.setOnClickListener(v -> {
            edtSearch.setText("");
            toolBarMode = ToolBarMode.Main;
            toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        });
        ivToolBarBack.setOnClickListener(view -> {
            finish();
        });
        ivSelectAll.setOnClickListener(view -> {
            // isSelectAll decides whether this tap selects or clears every item. setTitaltest()
            // then redraws the toolbar and sets the icon again from the new flag.
            if (!isSelectAll) {
                ivSelectAll.setImageResource(R.drawable.ic_check_selected);
                videoListAdapter.toggleSelectedAll();
                isSelectAll = true;
            } else {
                ivSelectAll.setImageResource(R.drawable.ic_check_unchek);
                isSelectAll = false;
                videoListAdapter.clearSelectedItem();
            }
            setTitaltest();
        });
        ivClose.setOnClickListener(view -> {
            edtSearch.setText("");
        });

    }

    @Override
    public boolean onSupportNavigateUp() {//called when the up button is pressed
        finish();
        return true;
    }

    /**
     * Fades the expanded and collapsed toolbar titles with the scroll offset.
     */
    public void intToolbarVideoListActivity(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when fully expanded down to -scrollRange when fully
        // collapsed. The range is read only on the first callback.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // At offset zero the bar is fully expanded, so the small toolbar title and count are fully
        // transparent and the large ones fully shown.
        if (verticalOffset == 0) {
            tvToolBarTitle.setTextColor(Color.TRANSPARENT);
            tvToolBarCount.setTextColor(Color.TRANSPARENT);
            tvCollapseToolBarTitle.setTextColor(Color.BLACK);
            tvCollapseToolBarCount.setTextColor(Color.BLACK);
        } else {
            // The fraction of the collapse, from 0 to 1. An offset of -60 on a range of 240 gives
            // 0.25.
            float shown = Math.abs(verticalOffset) / (float) scrollRange;
            int alphaCollapse = (int) (shown * 0xff);
            // Moves the alpha into the top byte and leaves the colour bits at zero, so the text is
            // black at that alpha. With a range of 240 and an offset of -180, shown is 0.75 and
            // alpha is 191, giving 0xBF000000.
            int intAlpha = alphaCollapse << 24;
            tvToolBarTitle.setTextColor(intAlpha);
            tvToolBarCount.setTextColor(intAlpha);
            // The large titles get the complementary alpha. With shown at 0.75, 255 × 0.25 = 63.75
            // truncates to 63, giving 0x3F000000.
            alphaCollapse = (int) (0xff * (1f - shown));
            intAlpha = alphaCollapse << 24;
            tvCollapseToolBarTitle.setTextColor(intAlpha);
            tvCollapseToolBarCount.setTextColor(intAlpha);
        }
        // True only at full collapse. There the complementary alpha already works out to zero, and
        // this sets the large texts to Color.TRANSPARENT explicitly.
        if (scrollRange + verticalOffset == 0) {
            tvCollapseToolBarTitle.setTextColor(Color.TRANSPARENT);
            tvCollapseToolBarCount.setTextColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onResume() {
        // onResume also runs right after onCreate, where the adapter already exists, so the first
        // display also starts with an empty selection.
        super.onResume();
        // Coming back to the screen, for example from the player, always starts with no selection
        // and multi-select off, and the toolbar leaves Edit mode.
        if (videoListAdapter != null) {
            videoListAdapter.clearSelectedItem();
            isMultiSelected = false;
            if (toolBarMode == ToolBarMode.Edit) {
                setTitaltest();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_menu, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.sort:
                sortDialog();

                return true;
            case R.id.edit:
                // The full rebind redraws every row for selection mode, and setTitaltest() then
                // shows the "0 selected" title.
                toolBarMode = ToolBarMode.Edit;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                isMultiSelected = true;
                videoListAdapter.notifyDataSetChanged();
                setTitaltest();
                return true;

            case R.id.menu_search:
                Log.e("SSS", "Click");
                appBarLayout.setVisibility(View.VISIBLE);
                edtSearch.setVisibility(View.VISIBLE);
                toolBarMode = ToolBarMode.Search;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                return true;
            case R.id.menu_sort:
                Log.e("TAG", "onClick: llGrid  " + HomeFragment.isViewWithCatalog);
                // The icon is set from the new flag value, so it shows the mode the next tap
                // switches to.
                HomeFragment.isViewWithCatalog = !HomeFragment.isViewWithCatalog;
                item.setIcon(HomeFragment.isViewWithCatalog ? R.drawable.grid : R.drawable.list);
                Log.e("TAG", "onClick: llGrid22  " + HomeFragment.isViewWithCatalog);
                LinearLayoutManager mLayoutManager;
                GridLayoutManager mGridLayoutManager;
                mLayoutManager = new LinearLayoutManager(VideoListActivity.this);
                mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

                if (!HomeFragment.isViewWithCatalog) {
                    mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            switch (videoListAdapter.getItemViewType(position)) {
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
                if (!HomeFragment.isViewWithCatalog) {
                    Log.e("VideoListActivity", "onClick: " + HomeFragment.videoFolders);
                    // Unlike onCreate, this checks every position, so an ad found anywhere is
                    // moved. Switching from list to grid with [A, ad, B, C, D] gives [A, B, C, ad,
                    // D]. When the loop reaches index 3, it removes the ad and re-inserts it at
                    // the same place.
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItems.get(i).getViewType() == BaseFolder.TYPE_ADS) {
                            if (videoItems.size() > 3) {
                                Log.e("VideoListActivity", "onClick: index" + i);
                                videoItems.add(3, videoItems.remove(i));
                            } else if (videoItems.size() == 1) {
                                videoItems.add(1, videoItems.remove(i));
                            } else if (videoItems.size() == 2) {
                                videoItems.add(1, videoItems.remove(i));
                            } else if (videoItems.size() == 3){
                                videoItems.add(2, videoItems.remove(i));
                            }
                        }
                    }
                } else {
                    // Switching back to list mode with [A, B, C, ad, D], the ad at index 3 is
                    // moved to index 1, giving [A, ad, B, C, D].
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItems.get(i).getViewType() == BaseFolder.TYPE_ADS) {
                            videoItems.add(1, videoItems.remove(i));

                        }
                    }
                }
                // The reordered list goes back to the adapter, and the adapter is attached again
                // together with the new layout manager, so every row is recreated in the new
                // layout.
                videoListAdapter.setUpdateListNotify(videoItems);
                RecyclerView.LayoutManager mLayoutManagerCheck = HomeFragment.isViewWithCatalog ? mLayoutManager : mGridLayoutManager;
                recyclerView.setLayoutManager(mLayoutManagerCheck);
                recyclerView.setAdapter(videoListAdapter);
                return true;
            default:
                return false;
        }

    }


    @Override
    public void onBackPressed() {
        // In Search mode, back clears the search as the search bar's back arrow does. In Edit
        // mode it ends the selection, and setTitaltest() returns the toolbar to Main. Either way
        // the next back press finishes.
        if (toolBarMode == ToolBarMode.Search) {
            ivToolBarSearchBack.performClick();
        } else if (toolBarMode != ToolBarMode.Main) {
            isMultiSelected = false;
            setTitaltest();
            videoListAdapter.clearSelectedItem();
            setTitaltest();
        } else {
            relMoreOptionToolbar.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
            super.onBackPressed();
        }
    }


    /**
     * Only records RESULT_OK with isRefresh=true for whichever screen started this one; the
     * activity itself stays open.
     */
    @Override
    public void onRefreshList() {
        Intent data = new Intent();
        data.putExtra("isRefresh", true);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                if (popupOptionMenu != null) {
                    popupOptionMenu.dismiss();
                }
                toolBarMode = ToolBarMode.Edit;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                isMultiSelected = true;
                videoListAdapter.notifyDataSetChanged();
                setTitaltest();
                break;
            case R.id.tv_rename:

                if (popupOptionMenu != null) {
                    popupOptionMenu.dismiss();
                }

                break;
            case R.id.tv_sort:
                if (popupOptionMenu != null) {
                    popupOptionMenu.dismiss();
                }
                sortDialog();
                break;
            case R.id.llShare:
                shareFiles(mContext);
                break;
            case R.id.lldelete:
                deleteDialog();
                break;
            // onSelectionChanged detaches this listener unless exactly one item is selected, so
            // the rename dialog opens only for a single selection.
            case R.id.ll_rename_menu:
                renameAlbumDialog();
                break;


        }
    }

    /***************
     ** Rename Folder
     **************/
    public void renameAlbumDialog() {

        // Create the dialog box
        Dialog dialog = new Dialog(mContext);
        // The field is filled with the first selected item's display name, so at least one item
        // must be selected. Below API 30 the typed text becomes the whole new file name, extension
        // included.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rename_album, null);
        TextView textView = view.findViewById(R.id.et_rename);
        textView.setText("" + videoListAdapter.getSelectedItem().get(0).getDisplayName());

        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                isMultiSelected = false;
                videoListAdapter.clearSelectedItem();
                setTitaltest();
            }
        });
        view.findViewById(R.id.ll_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                renametext = textView.getText().toString().trim();
                // The dialog is dismissed before the check, so an invalid entry closes it and
                // shows a toast instead. The comparison ignores case, so "Clip.mp4" typed for
                // "clip.mp4" is rejected as unchanged, and so is empty text.
                if (textView.getText().toString().trim().equalsIgnoreCase(videoListAdapter.getSelectedItem().get(0).getDisplayName()) || textView.getText().toString().trim().length() <= 0) {
                    Toast.makeText(getApplicationContext(), "Write valid album name", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    new ASynchTaskRename(textView.getText().toString().trim()).execute();
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * First try rename using contentresolver and catch recoverablesecurity exception
     * if user denies permission fails
     */

    public void rename(String etName, String path) throws IntentSender.SendIntentException {
        // Only DISPLAY_NAME changes. The row is found through its DATA column, so the selected
        // item's path must equal the path stored in MediaStore; when no row matches, only a log is
        // written.
        renameContentValues = new ContentValues();
        renameContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, etName);
        String[] projection = new String[]{MediaStore.Video.Media._ID};
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};
        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = getContentResolver().query(queryUri, projection, selection, selectionArgs, null);
        if (query != null) {
            if (query.moveToFirst()) {
                long id = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                renameuri = ContentUris.withAppendedId(queryUri, id);

                // Nothing is renamed by this method below API 30; ASynchTaskRename takes the
                // file-based route there instead.
                if (VERSION.SDK_INT >= VERSION_CODES.R) {


                    try {
                        getContentResolver().update(renameuri, renameContentValues, null);

                    } catch (SecurityException e) {
                        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                            if (e instanceof RecoverableSecurityException) {
                                RecoverableSecurityException exception = (RecoverableSecurityException) e;
                                // Request code 1 brings the result back to onActivityResult, which
                                // applies renameuri and renameContentValues once the user has
                                // agreed. Any other SecurityException is rethrown as a
                                // RuntimeException.
                                startIntentSenderForResult(exception.getUserAction().getActionIntent().getIntentSender(), 1, null, 0, 0, 0, null);
                            } else {
                                throw new RuntimeException(e.getMessage(), e);
                            }
                        } else {
                            throw new RuntimeException(e.getMessage(), e);
                        }


                    }

                }
            } else {
                Log.e("TAG", "deletFile:file not found ");
            }
            query.close();
        }
    }

    /**
     * Sets the TITLE column of the row with this id, then broadcasts a scan for the path built
     * from the parent folder, the new name and the old extension. For example, /x/a.mp4 renamed to
     * "b" gives /x/b.mp4.
     */
    public void renameVideo(Context context, long id, String new_name) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Video.Media.TITLE, new_name);
        String where = MediaStore.Video.Media._ID + "=" + id;
        resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, where, null);
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File mFile = new File(videoListAdapter.getSelectedItem().get(0).getPath());
        File tomFile = new File(mFile.getParent(), new_name + mFile.getAbsolutePath().substring(mFile.getAbsolutePath().lastIndexOf(".")));
        intent.setData(Uri.fromFile(tomFile));
        sendBroadcast(intent);
    }

    /**
     * Returns the text after the last slash: "/a/b.mp4" gives "b.mp4". A path without a slash is
     * returned whole, since lastIndexOf gives -1 and the substring starts at 0.
     */
    public String getFilenameFromPath(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Renames the file on disk inside its own folder, using new_name exactly as given. If the file
     * is missing or renameTo fails, nothing else happens.
     */
    public void renameVideo(Context context, long id, String new_name, String mediaPath) {
        File from = new File(new File(mediaPath).getParent(), getFilenameFromPath(mediaPath));
        File to = new File(new File(mediaPath).getParent(), new_name);


        if (from.exists()) {
            if (from.renameTo(to)) {
                ContentValues values = new ContentValues();

                // Delete the entry with the old name to not get duplicates
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The old row is removed by its path before the new one is inserted, so the scan
                // does not find both names.
                context.getContentResolver().delete(contentUri, MediaStore.Video.Media.DATA + "=?", new String[]{from.getAbsolutePath()});

                // Add the same entry with the new name
                values.put(MediaStore.Video.Media.DATA, to.getPath());
                // DATE_TAKEN receives the file's modification time in milliseconds, read after the
                // rename.
                values.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());

                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                scanMedia(mContext, to);
            }
        }
    }

    public boolean renameAlbum(String etName) {

        if (VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome of this check is only logged; the rename below runs either way.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("VideoListActivity", "renameAlbum===> : true");

            } else {
                Log.e("VideoListActivity", "renameAlbum====>: false");
            }
        }


        String mediaPath = videoListAdapter.getSelectedItem().get(0).getPath();
        File sd = new File(mediaPath);
        String from = sd.getAbsolutePath();
        // The typed name keeps the old extension: "/x/a.mp4" with "b" becomes "/x/b.mp4".
        File tofile = new File(new File(mediaPath).getParent(), etName + sd.getAbsolutePath().substring(sd.getAbsolutePath().lastIndexOf(".")));
        Log.e("TAG", "renameAlbum:form " + sd.getAbsolutePath() + " >> " + new File(mediaPath).getParent());
        Log.e("TAG", "renameAlbum:to " + tofile.getAbsolutePath());
        Log.e("TAG", "renameAlbum: false");
        /////Rename File///

        String to = new File(mediaPath).getParent();
        File mFile = new File(sd.getAbsolutePath());
        File file = new File(to, etName + sd.getAbsolutePath().substring(sd.getAbsolutePath().lastIndexOf(".")));
        for (String s : new File(to).list()) {
            Log.e(TAG, "renameAlbum: " + s);

        }
        if (mFile.exists()) {
            boolean success = mFile.renameTo(file);
            if (!success) {
                try {
                    // When a plain File.renameTo fails, FileUtil.renameDir gets a second attempt.
                    // Any exception it throws is printed, and success stays false.
                    success = FileUtil.renameDir(mFile, etName, this, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (success) {
                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{from});

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.Media.DATA, file.getPath());
                contentValues.put(MediaStore.Video.Media.TITLE, tofile.getName());
                contentValues.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

                scanFile(this, new String[]{sd.getAbsolutePath()});
                scanFile(this, new String[]{file.getAbsolutePath()}, (path, uri) -> {
                    renameAlbumVideo(path, uri);
                });


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoListActivity.this, "Rename successfully.", Toast.LENGTH_LONG).show();
                    }
                });


                // One-element arrays, because the lambdas may only capture effectively final
                // locals yet must still flip a flag the method can read.
                boolean[] flag2 = {false};
                boolean[] flag3 = {false};
                android.media.MediaScannerConnection.scanFile(this, new String[]{sd.toString()}, new String[]{sd.getName()}, (path, uri) -> onOldPathScanned(flag2, path, uri)
                );
                android.media.MediaScannerConnection.scanFile(this, new String[]{file.toString()}, new String[]{file.getName()}, (path, uri) -> {
                    onNewPathScanned(flag3, path, uri);
                });


                while (!flag2[0] && !flag3[0]) {
                    Log.e("waiting:", flag2[0] + " " + flag3[0]);
                }

            }
        }
        return false;
    }

    /**
     * Runs when the scanner has finished with the new path. It then also broadcasts
     * ACTION_MEDIA_SCANNER_SCAN_FILE for that path.
     */
    public void renameAlbumVideo(String path, Uri uri) {
        Log.d(path, "onScanCompleted: " + path);
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(new File(path)));
        sendBroadcast(i);
    }

    /**
     * Marks the scan of the old path as done in the shared one-element array.
     */
    static void onOldPathScanned(boolean[] flag2, String p, Uri u) {
        flag2[0] = true;
    }

    /**
     * Marks the scan of the new path as done and broadcasts a scan request for it, like
     * renameAlbumVideo().
     */
    public void onNewPathScanned(boolean[] flag2, String p1, Uri u1) {
        flag2[0] = true;
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(new File(p1)));
        sendBroadcast(i);
    }

    public static Uri getUriFromFile(Context context, String filePath) {
        try {
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT < 24) {
                return Uri.fromFile(file);
            } else {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static void scanMedia(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file.getAbsoluteFile())));
        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent2.setData(getUriFromFile(context, file.getAbsolutePath()));
        context.sendBroadcast(intent2);
    }

    /**
     * A null MIME-type array makes the scanner work out each type from the file extension.
     */
    public void scanFile(@NonNull Context context, @NonNull String[] paths) {
        android.media.MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /**
     * As the two-argument version, but the callback receives each path and its content URI once
     * that path has been scanned.
     */
    public void scanFile(@NonNull Context context, @NonNull String[] paths, @Nullable android.media.MediaScannerConnection.OnScanCompletedListener callback) {
        android.media.MediaScannerConnection.scanFile(context, paths, null, callback);
    }

    /**
     * Replaces the last path segment: "/a/b/old" with "new" gives "/a/b/new".
     */
    public static String getAlbumPathRenamed(String oldpath, String newFolderName) {
        return oldpath.substring(0, oldpath.lastIndexOf('/')) + "/" + newFolderName;
    }

    /**
     * Replaces the parent folder of a file path. "/a/b/c.jpg" splits into "", "a", "b" and
     * "c.jpg"; the loop keeps the first two parts as "/a/", and the result is "/a/new/c.jpg".
     */
    public static String getPhotoPathRenamedAlbumChange(String oldPath, String newfolderName) {
        String result = "";
        String[] splitString = oldPath.split("/");
        for (int i = 0; i < splitString.length - 2; i++)
            result += splitString[i] + "/";

        return result + newfolderName + "/" + splitString[splitString.length - 1];
    }

    /**
     * Dialog for Change Sort picture by options
     * using this options you call change code the type and get data by change type
     */

    public void sortDialog() {
        // Create the dialog box
        Dialog dialog = new Dialog(mContext, R.style.BottomDialogsApp);
        // The radio buttons start from sortType and sortOrder, which the last sortList() call read
        // from preferences.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sort_videolist, null);
        RadioGroup radioGroup = view.findViewById(R.id.rg_sortBy);
        RadioGroup rg_sortOrder = view.findViewById(R.id.rg_sortOrder);

        RadioButton rb_asc = view.findViewById(R.id.rb_ascending);
        RadioButton rb_dcn = view.findViewById(R.id.rb_descending);
        RadioButton rb_siz = view.findViewById(R.id.rb_size);
        RadioButton rb_dat = view.findViewById(R.id.rb_dataM);
        RadioButton rb_nem = view.findViewById(R.id.rb_name);


        // Values outside 0 to 2 leave all three type buttons unchecked.
        if (sortType == 0) {
            rb_nem.setChecked(true);
            rb_siz.setChecked(false);
            rb_dat.setChecked(false);
        } else {
            if (sortType == 1) {
                rb_nem.setChecked(false);
                rb_siz.setChecked(true);
                rb_dat.setChecked(false);
            } else {
                if (sortType == 2) {
                    rb_nem.setChecked(false);
                    rb_siz.setChecked(false);
                    rb_dat.setChecked(true);
                }
            }
        }

        if (sortOrder == 0) {
            rb_asc.setChecked(true);
            rb_dcn.setChecked(false);
        } else {
            if (sortOrder == 1) {
                rb_asc.setChecked(false);
                rb_dcn.setChecked(true);
            }
        }

        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Cancel only dismisses. Done saves the choice and re-sorts. If a group has no checked
        // button, its id is -1, no case matches, and the field keeps its old value.
        view.findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                int selectedId = radioGroup.getCheckedRadioButtonId();
                int selectedorder = rg_sortOrder.getCheckedRadioButtonId();

                switch (selectedId) {
                    case R.id.rb_name:
                        sortType = 0;

                        break;
                    case R.id.rb_size:
                        sortType = 1;

                        break;
                    case R.id.rb_dataM:
                        sortType = 2;

                        break;
                }

                if (selectedorder == R.id.rb_ascending) {
                    //Low to High
                    sortOrder = 0;
                } else {
                    if (selectedorder == R.id.rb_descending) {
                        //High to low
                        sortOrder = 1;
                    }
                }

                // Saved before sortList(), because sortList() reads the values back from
                // preferences rather than using the fields.
                PreferenceHelper.setIntValue(mContext, PreferenceHelper.Pre_SortType, sortType);
                PreferenceHelper.setIntValue(mContext, PreferenceHelper.Pre_SortOrder, sortOrder);
                sortList();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void sortList() {
        // The defaults 0 and 0 mean name, A to Z. A combination outside the six handled below
        // leaves the order unchanged, but the list is still handed to the adapter.
        sortType = PreferenceHelper.getIntValue(mContext, PreferenceHelper.Pre_SortType, 0);
        sortOrder = PreferenceHelper.getIntValue(mContext, PreferenceHelper.Pre_SortOrder, 0);
        if (videoItems.size() > 0) {
            // String.compareTo is case-sensitive, so every capital comes before every lowercase
            // letter: "Zoo" sorts before "apple".
            if (sortType == 0 && sortOrder == 0) {
                //Alphabetically   A To Z  >0, =0, <0

                Collections.sort(videoItems, new Comparator<VideoItem>() {
                    @Override
                    public int compare(VideoItem s1, VideoItem s2) {
                        // A missing name (the ad entry's) sorts before every name, as its size 0
                        // and date 0 do in the other sorts.
                        if (s1.getDisplayName() != null && s2.getDisplayName() != null)

                            return s1.getDisplayName().compareTo(s2.getDisplayName());
                        else
                            return Boolean.compare(s1.getDisplayName() != null, s2.getDisplayName() != null);
                    }
                });
            } else {
                if (sortType == 0 && sortOrder == 1) {
                    //Alphabetically  Z To A  <0,  =0,  >0

                    Collections.sort(videoItems, new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem s1, VideoItem s2) {

                            if (s1.getDisplayName() != null && s2.getDisplayName() != null)
                                return s2.getDisplayName().compareTo(s1.getDisplayName());
                            else
                                return Boolean.compare(s2.getDisplayName() != null, s1.getDisplayName() != null);
                        }
                    });
                } else {
                    if (sortType == 1 && sortOrder == 0) {
                        //sort by size   //Low to High

                        Collections.sort(videoItems, new Comparator<VideoItem>() {
                            @Override
                            public int compare(VideoItem s1, VideoItem s2) {
                                // Sizes are read from disk on each comparison. File.length()
                                // returns 0 for a file that is missing.
                                return Long.compare(new File(s1.getPath()).length(), new File(s2.getPath()).length());

                            }
                        });

                    } else {
                        if (sortType == 1 && sortOrder == 1) {
                            //sort by size   //High to low
                            Collections.sort(videoItems, new Comparator<VideoItem>() {
                                @Override
                                public int compare(VideoItem s1, VideoItem s2) {
                                    return Long.compare(new File(s2.getPath()).length(), new File(s1.getPath()).length());

                                }
                            });

                        } else {
                            if (sortType == 2 && sortOrder == 0) {
                                //Date Modifyed(Date edited)  Oldest To Latest
                                Collections.sort(videoItems, new Comparator<VideoItem>() {
                                    @Override
                                    public int compare(VideoItem s1, VideoItem s2) {
                                        Log.e("fff", String.valueOf(new File(s2.getPath()).length()));
                                        // Wrapping lastModified() in Date compares the same
                                        // millisecond values a Long comparison would. A missing
                                        // file counts as 0 and sorts first.
                                        return new Date(new File(s1.getPath()).lastModified()).compareTo(new Date(new File(s2.getPath()).lastModified()));

                                    }
                                });

                            } else {
                                if (sortType == 2 && sortOrder == 1) {
                                    //Date Modifyed(Date edited)  Latest To Oldest
                                    Collections.sort(videoItems, new Comparator<VideoItem>() {
                                        @Override
                                        public int compare(VideoItem s1, VideoItem s2) {
                                            return new Date(new File(s2.getPath()).lastModified()).compareTo(new Date(new File(s1.getPath()).lastModified()));

                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            }
            // Runs only for a non-empty list; with an empty one the adapter is not touched.
            videoListAdapter.AddAll(videoItems);
        }
    }


    /**
     * Each selected item's path is turned into a FileProvider content URI. They all go in one
     * ACTION_SEND_MULTIPLE intent under EXTRA_STREAM, shown in a chooser.
     */
    public void shareFiles(Context context) {
        ArrayList<Uri> listOfAllImages = new ArrayList<>();
        for (VideoItem item : videoListAdapter.getSelectedItem()) {
            File imagePath = new File(item.getPath());
            Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imagePath);
            listOfAllImages.add(imageUri);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The action passed to the constructor is replaced here; only ACTION_SEND_MULTIPLE reaches
        // the chooser.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listOfAllImages);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));

    }

    public void deleteDialog() {
        // Create the dialog box
        Dialog dialog = new Dialog(mContext, R.style.BottomDialogsApp);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_files, null);

        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                llbottomMenu.setVisibility(View.GONE);
                isMultiSelected = false;
                videoListAdapter.clearSelectedItem();
                setTitaltest();
            }
        });
        // Cancel ends the selection. Delete keeps it, because DeleteFilesAsync reads the selected
        // items in the background and clears them only at the end.
        view.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                llbottomMenu.setVisibility(View.GONE);
                new DeleteFilesAsync().execute();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * Deletes the selected videos one by one in the background. Each MediaStore row is looked up
     * by its file path, and consent is requested when the delete is refused. When done, it leaves
     * multi-select and the list is reloaded by folder id.
     */
    public class DeleteFilesAsync extends AsyncTask<Integer, Integer, String> {
        /**
         * Created and shown in the constructor, so the task has to be built on the main thread, as
         * the click handler does.
         */
        ProgressDialog progressDoalog;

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

            // The selection is read again on each pass from the background thread, and it stays
            // unchanged until onPostExecute clears it.
            for (int i = 0; i < videoListAdapter.getSelectedItem().size(); i++) {

                deletFile(videoListAdapter.getSelectedItem().get(i).getPath());

                publishProgress(i, videoListAdapter.getSelectedItem().size());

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
            // Counts the finished item: the 2nd of 4 reports (1 + 1) / 4 × 100 = 50.
            progressDoalog.setProgress((int) (((progress[0] + 1) * 1.0 / progress[1]) * 100));

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDoalog.dismiss();
            isMultiSelected = false;
            videoListAdapter.clearSelectedItem();
            // The reload starts before the consent request, so files deleted directly drop out
            // first. Files that are waiting for consent are reloaded by the launcher callback
            // after the user agrees.
            loadVideos();
            if (!consentUris.isEmpty()) {
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), consentUris);
                deleteConsentLauncher.launch(new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build());
                // A fresh list, so the next delete run collects its own consent URIs only.
                consentUris = new ArrayList<>();
            }


        }

        /**
         * Finds the MediaStore row by its DATA path and deletes it through its content URI. A path
         * with no row is only logged.
         */
        public void deletFile(String path) {

            String projection[] = {MediaStore.Video.Media._ID};
            String selection = MediaStore.Video.Media.DATA + " = ?";
            String[] selectionArgs = {path};
            Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(queryUri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(queryUri, id);
                    delete(deleteConsentLauncher, deleteUri);
                    Log.e("TAG", "deletFile: " + deleteUri);
                } else {
                    Log.e("TAG", "deletFile:file not found ");
                }
                cursor.close();
            }
        }
    }


    /**
     * The first attempt is a direct delete. On a SecurityException, API 30 and above adds the URI
     * to consentUris, for the one system delete request that DeleteFilesAsync makes at its end, and
     * API 29 uses the action carried by RecoverableSecurityException. Below 29, or when the
     * exception is not recoverable, nothing is launched and the exception is dropped.
     */
    public void delete(ActivityResultLauncher<IntentSenderRequest> deleteConsentLauncher, Uri uri) {
        // On API 30 and above this stays null, so the launch below happens only for API 29.
        PendingIntent editPendingIntent = null;
        ContentResolver contentResolver = getContentResolver();
        try {
            contentResolver.delete(uri, null, null);
        } catch (SecurityException securityException) {
            // Get the MediaStore.RecoverableSecurityException instance that exists
            // inside the security exception
            if (VERSION.SDK_INT >= VERSION_CODES.R) {
                // This only collects the URI. createDeleteRequest in onPostExecute turns all the
                // collected URIs into one system dialog.
                consentUris.add(uri);
            } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                if (securityException instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException =
                            (RecoverableSecurityException) securityException;
                    editPendingIntent = recoverableSecurityException.getUserAction().getActionIntent();
                }
            }

            if (editPendingIntent != null) {
                // Unpackage the PendingIntent to return an IntentSender and launch
                // the confirmation dialog

                IntentSender intentSender = editPendingIntent.getIntentSender();
                deleteConsentLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());

            }
        }
    }


    /**********
     ** Item clicked: toggles selection in multi-select mode, otherwise plays the video
     ************/

    @Override
    public void onClick(int position) {
        // In multi-select a tap toggles the item. When the count drops to zero, a full rebind
        // redraws every row without its selection marks.
        if (isMultiSelected) {
            llbottomMenu.setVisibility(View.VISIBLE);
            videoListAdapter.toggleSelected(position);
            if (videoListAdapter.getSelectedCount() == 0) {
                videoListAdapter.notifyDataSetChanged();
            }

        } else {
            // A running floating player is stopped first, so only one player is active.
            if (isServiceRunning()) {
                stopService(new Intent(mContext, FloatingVideoService.class));

            }
            Intent playIntent = new Intent(mContext, VideoPlayActivity.class);
            playIntent.putExtra("isfromStream", false);
            // The whole list is sent, ad entry included, so videoIndex uses the same positions the
            // adapter shows.
            playIntent.putExtra("VideoList", (Serializable) videoItems);
            playIntent.putExtra("videoIndex", position);
            playIntent.putExtra("FolderId", FolderId);
            playIntent.putExtra("fromWindow", false);
            Log.e("TAG", "onBindViewHolder: " + videoItems.get(position).getPath());
            // nextInt(7) is 1 for one value in seven, so about one tap in seven starts the player
            // directly and the rest go through the interstitial helper. Both paths use request
            // code 201.
            if (new Random().nextInt(7) == 1) {
                startActivityForResult(playIntent, 201);
            } else {

                AdsUtils.loadInterAd(this);

                AdsUtils.adCounter++;
                AdsUtils.showInterAdwithResult(VideoListActivity.this, playIntent, 201);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + " >> " + resultCode);
        // 201 is the player's request code; when it returns RESULT_OK, the folder is reloaded by
        // id.
        if (resultCode == RESULT_OK && requestCode == 201) {
            Log.e("TAG", "onActivityResult:1111 " + requestCode + " >> " + resultCode);
            loadVideos();
        }
        // Request code 1 is the consent asked for in rename(). Only now can the stored
        // DISPLAY_NAME update go through, and then the folder is reloaded by name.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getContentResolver().update(renameuri, renameContentValues, null);

            try {

                videoListAdapter.clearSelectedItem();
                loadVideosAlbum();
                tvCollapseToolBarCount.setVisibility(View.VISIBLE);
                tvToolBarCount.setVisibility(View.VISIBLE);
                // One is subtracted to leave out the ad entry; the loader callback replaces
                // videoItems on its own schedule.
                tvCollapseToolBarCount.setText(videoItems.size() - 1 + " videos");

                tvToolBarCount.setText(videoItems.size() - 1 + " videos");
                toolBarMode = ToolBarMode.Main;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                llbottomMenu.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("dddd", "success");
        }
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true as soon as a running service's class name equals FloatingVideoService's
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingVideoService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void updateVideoCollection(Context mContext, long id, String displayName) {

        String where = MediaStore.Video.Media._ID + " = ?";
        String[] selection = {String.valueOf(id)};
        ContentValues contentValues = new ContentValues();

        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);

        Uri videoRenameContentValues = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        Log.e("VideoListActivity", "updateVideoCollection: uri==> " + videoRenameContentValues.toString());
        // The descriptor is opened in write mode before the update and closed by
        // try-with-resources once the update returns. An IOException is only printed.
        try (ParcelFileDescriptor fd = mContext.getContentResolver().openFileDescriptor(videoRenameContentValues, "w")) {
            mContext.getContentResolver()
                .update(videoRenameContentValues, contentValues, where, selection);
            Log.d("VideoListActivity", "updateVideoCollection() called : $result");

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Long press starts multi-select mode and selects the item
     **/

    @Override
    public void onLongClick(int position) {
        // A long press always enters multi-select and toggles the pressed item. The full rebind
        // redraws every row for selection mode.
        isMultiSelected = true;
        llbottomMenu.setVisibility(View.VISIBLE);
        videoListAdapter.toggleSelected(position);
        videoListAdapter.notifyDataSetChanged();
        setTitaltest();

    }

    /*** on Selected Item count by Longpress ****/
    @Override
    public void onSelectionChanged(int count) {
        // When nothing is left selected, multi-select ends; setTitaltest() below then returns the
        // toolbar to Main.
        if (videoListAdapter.getSelectedCount() == 0) {
            isMultiSelected = false;
            isSelectAll = false;
            llbottomMenu.setVisibility(View.GONE);
        }
        // Select-all counts as on only when the number of selected items equals the number of
        // entries in videoItems.
        if (videoListAdapter.getSelectedItem().size() == videoItems.size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }

        setTitaltest();

        // Rename is shown as active, and its listener is attached, only for exactly one selected
        // item; otherwise it is greyed and taps do nothing.
        if (videoListAdapter.getSelectedCount() == 1) {
            tv_rename_menu.setTextColor(ContextCompat.getColor(mContext, R.color.text_color3));
            iv_rename.setColorFilter(ContextCompat.getColor(mContext, R.color.color_icon), PorterDuff.Mode.SRC_IN);
            ll_rename_menu.setOnClickListener(this);
        } else {
            tv_rename_menu.setTextColor(ContextCompat.getColor(mContext, R.color.gary));
            iv_rename.setColorFilter(ContextCompat.getColor(mContext, R.color.gary), PorterDuff.Mode.SRC_IN);
            ll_rename_menu.setOnClickListener(null);

        }
    }

    /**********
     ** Set Title on Toolbar === Select items or Normal title
     ************/

    public void setTitaltest() {
        // Besides the titles, this sets toolBarMode, so calling it during a search switches the
        // toolbar to Edit or Main.
        if (isMultiSelected) {

            tvToolBarSelected.setText(videoListAdapter.getSelectedCount() + " selected");
            tvCollapseToolBarTitle.setText(videoListAdapter.getSelectedCount() + " selected");
            tvToolBarTitle.setText(videoListAdapter.getSelectedCount() + " selected");
            tvCollapseToolBarCount.setVisibility(View.GONE);
            tvToolBarCount.setVisibility(View.GONE);
            toolBarMode = ToolBarMode.Edit;
            toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        } else {
            tvCollapseToolBarTitle.setText("" + folderName);
            tvToolBarTitle.setText("" + folderName);
            tvCollapseToolBarCount.setVisibility(View.VISIBLE);
            tvToolBarCount.setVisibility(View.VISIBLE);
            // The count leaves out the ad entry and never goes below zero: an empty list shows "0
            // videos", and 11 entries show "10 videos".
            tvCollapseToolBarCount.setText(Math.max(videoItems.size() - 1, 0) + " videos");
            tvToolBarCount.setText(Math.max(videoItems.size() - 1, 0) + " videos");
            toolBarMode = ToolBarMode.Main;
            toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
            if (llbottomMenu != null) {
                llbottomMenu.setVisibility(View.GONE);
            }

        }
        // The icon always follows isSelectAll, whichever branch ran above.
        if (!isSelectAll) {
            ivSelectAll.setImageResource(R.drawable.ic_check_unchek);
        } else {
            ivSelectAll.setImageResource(R.drawable.ic_check_selected);
        }

    }

    /* reload the videos of this folder, matched by name */
    public void loadVideosAlbum() {
        // Forces the Main toolbar before the reload, so any search or edit state is dropped.
        toolBarMode = ToolBarMode.Main;
        toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        MediaLoader.getLoader().loadVideos(VideoListActivity.this, new OnVideoLoaderCallBack() {
            @Override
            public void onResult(@NonNull VideoResult result) {

                Log.e("TAG", "onResult: " + result.getItems().size());
                videoItems = new ArrayList<>();
                List<VideoFolder> mFolders = result.getFolders();
                for (int i = 0; i < mFolders.size(); i++) {
                    Log.e("TAG", "onResult:Size " + mFolders.get(i).getName() + " >>> " + mFolders.get(i).getItems().size());
                    // Matches the folder name exactly, case included, and takes the first match.
                    // With no match the list stays empty, and the no-data view replaces the
                    // RecyclerView.
                    if (mFolders.get(i) != null && mFolders.get(i).getName() != null && mFolders.get(i).getName().equals(folderName)) {
                        videoItems = mFolders.get(i).getItems();
                        break;
                    }
                }
                // The loader's own list becomes videoItems, and showReloadedVideos() then inserts
                // the ad entry into it.
                if (videoItems.size() > 0) {
                    showReloadedVideos();
                    lin_nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    lin_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });
        setTitaltest();
    }

    /**
     * Load the videos of this folder, matched by id
     */
    public void loadVideos() {
        // Same flow as loadVideosAlbum(), but it matches by id, ignoring case, and refreshes
        // folderName from the folder it finds.
        toolBarMode = ToolBarMode.Main;
        toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
        MediaLoader.getLoader().loadVideos(VideoListActivity.this, new OnVideoLoaderCallBack() {
            @Override
            public void onResult(@NonNull VideoResult result) {

                Log.e("TAG", "onResult: " + result.getItems().size());
                videoItems = new ArrayList<>();
                List<VideoFolder> mFolders = result.getFolders();
                for (int i = 0; i < mFolders.size(); i++) {
                    if (mFolders.get(i).getId().equalsIgnoreCase(FolderId)) {
                        videoItems = mFolders.get(i).getItems();
                        folderName = mFolders.get(i).getName();
                        Log.e("TAG", "onResult:11 " + mFolders.get(i).getItems().size() + " >> " + folderName);
                        break;

                    }

                }
                if (videoItems.size() > 0) {
                    showReloadedVideos();
                    lin_nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    lin_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Called inside the callback, so the titles and counts come from the list just
                // loaded.
                setTitaltest();

            }
        });


    }

    /**
     * A reloaded list is shown as on opening: the ad entry at index 1, then the saved sort, which
     * hands the list to the adapter.
     */
    private void showReloadedVideos() {
        // Callers reach this only with at least one video, so add(1, …) is valid. No grid or list
        // placement runs here, so the sort decides where the ad ends up.
        VideoItem videoItem = new VideoItem();
        videoItem.setViewType(BaseFolder.TYPE_ADS);
        videoItems.add(1, videoItem);
        sortList();
    }


    /**
     * On API 30 and above it renames through MediaStore, which may need consent. Below that, it
     * renames the file and replaces its MediaStore row. doInBackground always returns true, and
     * onPostExecute leaves multi-select and reloads by folder name.
     */
    public class ASynchTaskRename extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Shown in onPreExecute, which runs on the main thread before doInBackground. It cannot be
         * cancelled, so it stays up until onPostExecute dismisses it.
         */
        ProgressDialog progressDialog;
        String etName;

        public ASynchTaskRename(String etName) {

            this.etName = etName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            // On API 30 and above, rename() may need the user's consent, and then the rename
            // completes later in onActivityResult rather than here.
            if (VERSION.SDK_INT >= VERSION_CODES.R) {

                try {
                    rename(etName, videoListAdapter.getSelectedItem().get(0).getPath());
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                // Below API 30 the file itself is renamed and its MediaStore row replaced, using
                // the first selected item's id, path and the typed name.
                renameVideo(mContext, videoListAdapter.getSelectedItem().get(0).getId(), etName, videoListAdapter.getSelectedItem().get(0).getPath());


            }


            return true;
        }


        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (progressDialog != null)
                progressDialog.dismiss();
            try {

                isMultiSelected = false;
                videoListAdapter.clearSelectedItem();
                // The reload matches by folderName, which renaming a single file leaves unchanged.
                loadVideosAlbum();
                tvCollapseToolBarCount.setVisibility(View.VISIBLE);
                tvToolBarCount.setVisibility(View.VISIBLE);
                tvCollapseToolBarCount.setText(videoItems.size() - 1 + " videos");

                tvToolBarCount.setText(videoItems.size() - 1 + " videos");
                toolBarMode = ToolBarMode.Main;
                toolBarViewAnimator.setDisplayedChild(toolBarMode.ordinal());
                llbottomMenu.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
