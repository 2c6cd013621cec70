/*
 * Shows video items in a RecyclerView as main rows or ad placeholder rows, chosen per item by its
 * view type. Two lists back it: videoItemsFull is the searchable master copy, and videoItemsFilter
 * is the displayed list that every position indexes. The name filter rebuilds the displayed list
 * from the master copy. Taps and long presses go out as positions through Listener. The caller
 * then drives selection through toggleSelected, which keeps item objects in selectedItems and
 * reports the count back through the same Listener.
 */
package com.draroren.videoplayer.allformat.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jiajunhui.xapp.medialoader.bean.BaseFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.draroren.videoplayer.HomeFragment;
import com.draroren.videoplayer.R;
import com.draroren.videoplayer.allformat.activites.VideoListActivity;
import com.draroren.videoplayer.allformat.utils.FileUtil;

import hb.xvideoplayer.wegets.FontText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = "VideoListAdapter";
    Listener callback;
    /**
     * Matches case-insensitively on display name against the master list, so each search starts
     * from every video and not from the previous result.
     */
    private Filter nameFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Filter runs this step off the main thread, so it only builds a new list and leaves
            // the displayed one alone.
            final List<VideoItem> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(videoItemsFull);
            } else {
                // Lowercasing before trimming means "  Cat " becomes "cat" and matches
                // "MyCat.mp4"; a query of only spaces becomes "", which every non-null name
                // contains.
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (VideoItem item : videoItemsFull) {
                    // Items with no display name are left out of any non-empty search.
                    if (item.getDisplayName() != null) {
                        if (item.getDisplayName().toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the main thread. videoItemsFilter may be the list the caller passed in,
            // so clearing and refilling it changes that list too.
            videoItemsFilter.clear();
            videoItemsFilter.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
    /**
     * Holds item objects matched with equals, not positions, so a selection survives filtering and
     * reordering of the displayed rows.
     */
    private List<VideoItem> selectedItems = new ArrayList<>();
    public List<VideoItem> videoItemsFilter = new ArrayList<>();
    public List<VideoItem> videoItemsFull = new ArrayList<>();
    private Context ctx;
    private RefreshList refreshList;

    public interface RefreshList {
        void onRefreshList();
    }

    /**
     * The caller's list becomes the displayed list by reference and is copied as the master. Later
     * edits to the caller's list change what is shown but not what a search can find.
     */
    public VideoListAdapter(Context ct, List<VideoItem> videoItems, RefreshList refreshList1) {
        this.ctx = ct;
        this.videoItemsFilter = videoItems;
        this.videoItemsFull = new ArrayList<>(videoItems);
        this.refreshList = refreshList1;

    }

    public void setListener(Listener callback) {
        this.callback = callback;
    }

    public void AddAll(List<VideoItem> items) {

        // The caller's list stays the displayed list, as in the constructor; the full list is a
        // copy.
        videoItemsFilter = items;
        videoItemsFull = new ArrayList<>(items);

        notifyDataSetChanged();
    }

    /**
     * Toggles the selected state of a given index
     *
     * @param adapterIndex The index in the adapter to toggle
     */
    public void toggleSelected(int adapterIndex) {
        // adapterIndex is looked up in the displayed list, so it matches the row on screen.
        if (selectedItems.contains(videoItemsFilter.get(adapterIndex))) {
            // remove with an object argument drops only the first element equal to it.
            selectedItems.remove(videoItemsFilter.get(adapterIndex));
        } else {
            selectedItems.add(videoItemsFilter.get(adapterIndex));
        }

        // An emptied selection gets a fresh list, so a list handed out earlier by getSelectedItem
        // no longer tracks later toggles.
        if (selectedItems.size() == 0) {
            selectedItems = new ArrayList<>();
        }

        // Rebinds only this row, so only its check mark is redrawn.
        notifyItemChanged(adapterIndex);
        // The count is sent after the change, for example 0 after the last selected video is
        // toggled off.
        if (callback != null) {
            callback.onSelectionChanged(selectedItems.size());
        }
    }

    public void toggleSelectedAll() {
        selectedItems = new ArrayList<>();
        // Selects the videos shown, not the ad placeholder.
        for (int i = 0; i < getItemCount(); i++) {
            // With five rows, one of them an ad, the selection holds four items and the listener
            // gets 4.
            if (videoItemsFilter.get(i).getViewType() == BaseFolder.TYPE_MAIN) {
                selectedItems.add(videoItemsFilter.get(i));
            }
        }

        notifyDataSetChanged();
        if (callback != null) {
            callback.onSelectionChanged(selectedItems.size());
        }
    }

    /**
     * @return The number of selected items in the RecyclerView
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<VideoItem> getSelectedItem() {
        // Returns the live list, not a copy, so toggles the caller makes later show up in it until
        // a fresh list replaces it.
        return selectedItems;
    }

    public void clearSelectedItem() {
        // A full rebind is needed because any visible row may have been showing a check mark.
        selectedItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;

        // i is the value getItemViewType returned, and any type other than TYPE_MAIN gets the ad
        // row.
        if (i == BaseFolder.TYPE_MAIN) {
            // The grid or list layout follows the static flag at creation time. Holders created
            // earlier keep their layout. Inflating with the parent keeps the row's layout params.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(!HomeFragment.isViewWithCatalog ? R.layout.row_video_grid : R.layout.row_video_list, viewGroup, false);
            return new MyViewHolder(view);

        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_ad_view, viewGroup, false);
            return new AdHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type matches the one it was created with, so the cast to MyViewHolder below
        // holds.
        if (holder.getItemViewType() == BaseFolder.TYPE_MAIN) {

            MyViewHolder viewHolder = (MyViewHolder) holder;
            VideoItem video = videoItemsFilter.get(position);

            // Check marks depend on a static flag on VideoListActivity. While the flag is off they
            // stay hidden even if items are still selected.
            if (VideoListActivity.isMultiSelected) {
                viewHolder.iv_check.setVisibility(View.VISIBLE);
                viewHolder.iv_check.setImageResource(R.drawable.ic_check_unchek);
                if (selectedItems.contains(video)) {
                    viewHolder.iv_check.setImageResource(R.drawable.ic_check_selected);
                } else {
                    viewHolder.iv_check.setImageResource(R.drawable.ic_check_unchek);
                }
            } else {
                viewHolder.iv_check.setVisibility(View.GONE);
            }
            viewHolder.name.setText(video.getDisplayName());
            Log.e(TAG, "onBindViewHolder: "+video.getDisplayName() );

            // Decodes the video file as a bitmap for the thumbnail.
            Glide.with(ctx).
                    asBitmap().
                    load(Uri.fromFile(new File(video.getPath())))
                    .into(viewHolder.thumb);


            // This request's listener handles a failed load from the raw path.
            Glide.with(ctx)
                    .load(video.getPath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Sets the background, not the image. Returning false lets Glide go on
                            // with its usual failure handling for the target.
                            viewHolder.thumb.setBackgroundResource(R.drawable.ic_plachholder);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(viewHolder.thumb);


            // The formatted text comes from FileUtil.getDuration on the item's stored duration.
            viewHolder.duration.setText(FileUtil.getDuration(video.getDuration()));

        } else if (holder.getItemViewType() == BaseFolder.TYPE_ADS) {


        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type decides which holder onCreateViewHolder builds for its position.
        return videoItemsFilter.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // Counts only the displayed list, so a search shrinks the number of rows.
        return videoItemsFilter.size();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


    /**
     * Replaces both lists the same way the constructor and AddAll do.
     */
    public void setUpdateListNotify(List<VideoItem> videoItems) {
        // The full list stays a copy, so a later search can bring back every video.
        this.videoItemsFilter = videoItems;
        this.videoItemsFull = new ArrayList<>(videoItems);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row views once, when the holder is created, and reuses them on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout parentLayout;
        ImageView thumb;
        FontText duration;
        FontText name;

        ImageView extra;
        ImageView iv_check;

        MyViewHolder(View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parentLayout);
            thumb = itemView.findViewById(R.id.thumb);
            extra = itemView.findViewById(R.id.extra);
            duration = itemView.findViewById(R.id.duration);
            iv_check = itemView.findViewById(R.id.iv_check);

            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            itemView.setTag(itemView);
        }

        @Override
        public void onClick(View view) {
            if (callback != null) {
                // getAdapterPosition can be NO_POSITION (-1) while adapter updates are pending,
                // and it is passed to the callback unchanged.
                callback.onClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press even with no callback, so no click fires
            // after it.
            if (callback == null) {
                return true;
            }
            callback.onLongClick(getAdapterPosition());
            return true;
        }
    }

    /**
     * Ad rows get no binding; the holder only keeps the layout root.
     */
    class AdHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;

        AdHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.mainlayout);

        }
    }
}
