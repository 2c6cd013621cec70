package com.draroren.videoplayer.allformat.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jiajunhui.xapp.medialoader.bean.BaseFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoFolder;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.draroren.videoplayer.HomeFragment;
import com.draroren.videoplayer.R;
import com.draroren.videoplayer.allformat.dragdrop.DragItemTouchHelperNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows video folders from videoItemsFilter, keeps videoFoldersFull as the unfiltered source for
 * search, and accepts drag reordering through MoveHelperAdapter.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, DragItemTouchHelperNew.MoveHelperAdapter {

    public static final String TAG = "FolderAdapter";
    Listener callback;
    private Filter nameFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            final List<VideoFolder> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(videoFoldersFull);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (VideoFolder item : videoFoldersFull) {
                    Log.e(TAG, "performFiltering: item.getName()==> " + item.getName() + " filterPattern===> " + filterPattern);
                    if (item.getName() != null) {
                        if (item.getName().toLowerCase().contains(filterPattern)) {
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
            // Refills videoItemsFilter in place, so any caller still holding that list object sees
            // the filtered contents.
            if (results.values != null) {
                Log.e(TAG, "publishResults: " + results.values.toString());
                videoItemsFilter.clear();
                videoItemsFilter.addAll((List) results.values);
                notifyDataSetChanged();
            }
        }
    };
    Activity activity;
    private List<VideoFolder> selectedItems = new ArrayList<>();
    public List<VideoFolder> videoFoldersFull = new ArrayList<>();
    public List<VideoFolder> videoItemsFilter = new ArrayList<>();

    // Provide a suitable constructor (depends on the kind of dataset)
    public FolderAdapter(Activity activity, List<VideoFolder> videoItems) {
        // The caller's list becomes the displayed list itself. The full list is a copy, so every
        // filter pass starts again from all folders.
        this.videoItemsFilter = videoItems;
        this.videoFoldersFull = new ArrayList<>(videoItems);
        this.activity = activity;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves only in the displayed list, so videoFoldersFull keeps its order. Returning true
        // tells the drag helper the move was applied.
        videoItemsFilter.add(toPosition, videoItemsFilter.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        Log.e("TAG", "onItemMove: " + fromPosition + " >> " + toPosition);
        return true;
    }

    public void setUpdateListNotify(List<VideoFolder> videoFolder) {
        // The full list stays a copy, so a later search can bring back every folder.
        this.videoItemsFilter = videoFolder;
        this.videoFoldersFull = new ArrayList<>(videoFolder);
        notifyDataSetChanged();
    }

    public void setListener(Listener callback) {
        this.callback = callback;
    }

    public void AddAll(List<VideoFolder> items) {

        // Replaces only the search source. The rows on screen stay as they are until a filter pass
        // publishes new results.
        videoFoldersFull = new ArrayList<>();
        videoFoldersFull.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Toggles the selected state of a given index
     *
     * @param adapterIndex The index in the adapter to toggle
     */
    public void toggleSelected(int adapterIndex) {
        // adapterIndex is looked up in the displayed list, so it names the row on screen.
        // Selection stores folder objects, matched with equals.
        if (selectedItems.contains(videoItemsFilter.get(adapterIndex))) {
            selectedItems.remove(videoItemsFilter.get(adapterIndex));
        } else {
            selectedItems.add(videoItemsFilter.get(adapterIndex));
        }

        // An emptied selection gets a fresh list, so a list earlier returned by getSelectedItem is
        // no longer updated.
        if (selectedItems.size() == 0) {
            selectedItems = new ArrayList<>();
        }

        // With a payload the row is rebound in place, so a drag on it goes on.
        notifyItemChanged(adapterIndex, TAG);
        if (callback != null) {
            callback.onSelectionChanged(selectedItems.size());
        }
    }

    public void toggleSelectedAll( ){
        selectedItems = new ArrayList<>();
        // Selects the albums shown, not the ad placeholder.
        for (int i = 0; i < getItemCount(); i++) {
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

    public List<VideoFolder> getSelectedItem() {
        // Returns the live list. Toggling changes it, while toggleSelectedAll and
        // clearSelectedItem swap in a new one.
        return selectedItems;
    }

    public void clearSelectedItem() {
        // A new list instead of clear(), so a list already handed out keeps its contents.
        selectedItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == BaseFolder.TYPE_MAIN) {
            // The layout is picked from a static flag when the holder is created. Holders created
            // earlier keep their layout. Inflating with the parent keeps the root layout params
            // from the XML.
            View view = LayoutInflater.from(parent.getContext()).inflate(!HomeFragment.isViewWithCatalog ? R.layout.row_folder_album_grid : R.layout.row_folder_album_list, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_ad_view, parent, false);
            return new AdHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each folder carries its own view type, so ad rows and folder rows share one list.
        return videoItemsFilter.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == BaseFolder.TYPE_MAIN) {
            VideoFolder videoFolder = videoItemsFilter.get(position);
            MyViewHolder vHolder = (MyViewHolder) holder;
            // The check icon is set on both branches because holders are recycled and may carry an
            // earlier row's state.
            if (HomeFragment.isMultiSelected) {
                vHolder.iv_check.setVisibility(View.VISIBLE);
                vHolder.iv_check.setImageResource(R.drawable.ic_check_unchek);
                if (selectedItems.contains(videoFolder)) {
                    vHolder.iv_check.setImageResource(R.drawable.ic_check_selected);
                } else {
                    vHolder.iv_check.setImageResource(R.drawable.ic_check_unchek);
                }
            } else {
                vHolder.iv_check.setVisibility(View.GONE);
            }
            if (videoFolder.getName() != null) {
                vHolder.name.setText(videoFolder.getName());
            } else {
                vHolder.name.setText("Folder");
            }
            // This counts the folder's items, e.g. 12 items give "12 Videos" and 1 item gives "1
            // Videos".
            vHolder.videos.setText(videoFolder.getItems().size() + " Videos");


        } else if (holder.getItemViewType() == BaseFolder.TYPE_ADS) {
        }
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return videoItemsFilter.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout parentLayout;
        CardView cardView;
        ImageView thumb;
        TextView name;

        TextView videos;
        ImageView extra;
        ImageView iv_check;

        public MyViewHolder(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parentLayout);
            cardView = view.findViewById(R.id.cardView);
            thumb = view.findViewById(R.id.thumb);
            name = view.findViewById(R.id.name);
            iv_check = view.findViewById(R.id.iv_check);

            videos = view.findViewById(R.id.videos);
            extra = view.findViewById(R.id.extra);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            view.setTag(view);
        }

        @Override
        public void onClick(View view) {
            if (callback != null) {
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) during a layout
                // change, so the listener must accept it.
                callback.onClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (callback == null) {
                // Returning true consumes the long press even with no listener, so no click
                // follows it.
                return true;
            }
            callback.onLongClick(getAdapterPosition());
            return true;
        }

    }

    /**
     * Adds up getSize() of every item, e.g. 100, 200 and 300 give 600. An empty list gives 0.
     */
    private long folderSize(List<VideoItem> videos) {
        long i = 0;
        for (VideoItem videoItem : videos) {
            i += videoItem.getSize();
        }
        return i;
    }

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return nameFilter;
    }

    class AdHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;

        AdHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.mainlayout);

        }
    }


}
