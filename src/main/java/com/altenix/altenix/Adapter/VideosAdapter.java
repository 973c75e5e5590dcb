/*
 * Lists video items in a RecyclerView, binding each row's title, relative publish day and
 * Picasso-loaded medium thumbnail, and passes row taps to a VideoClickListener as an adapter
 * position. The adapter shows and edits the caller's own list in place. dataCopy holds a snapshot
 * of the constructor's items, which getFilter's Filter and the filter method both search by title.
 * Every change ends in notifyDataSetChanged, so all rows rebind.
 */
package com.altenix.altenix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.altenix.altenix.Model.Item;
import com.altenix.altenix.Model.Snippet;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter< VideosAdapter.VideosViewHolder> implements Filterable {
    /**
     * The list shown by the adapter; it is the constructor's argument itself, so clearing and
     * refilling it also changes the caller's list.
     */
    private List<Item> data;
    /**
     * Element copy of the constructor's list, filled once. Both filtering paths search it, and
     * setFilter and resetList leave it unchanged, so an empty query brings back the constructor's
     * items.
     */
    private List<Item> dataCopy = new ArrayList< >();
    private final VideoClickListener listener;
    private Context context;
    private List<Item> itemsFilteredList;
    private boolean category;



    public VideosAdapter(List<Item> data, VideoClickListener listener, boolean category){
        this.data = data;
        this.itemsFilteredList = data;
        this.listener = listener;
        this.category = category;
        dataCopy.addAll(data);
    }

    @Override
    public VideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root;
        // category picks the row layout: video_category_row when true, video_list_row otherwise.
        if(!category)
        {root = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_row, parent, false);}
        else
        {root = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_category_row, parent, false);}
        context = parent.getContext();
        return new VideosViewHolder(root);
    }

    @Override
    public void onBindViewHolder(VideosViewHolder holder, int position) {
        // DateUtils turns the snippet's publish date into relative day text, and Picasso loads the
        // medium thumbnail into the row asynchronously.
        Snippet snippet = data.get(position).getSnippet();
        holder.title.setText(snippet.getTitle());
        holder.datePosted.setText(DateUtils.getRelativeDay(snippet.getPublishedAt()));
        Picasso.get().load(snippet.getThumbnails().getMedium().getUrl()).into(holder.ivThumbnail);

    }

    /**
     * Replaces the shown items without touching dataCopy; the body is the same as resetList's
     * apart from the parameter type.
     */
    public void setFilter(ArrayList< Item> newItemList){

        data.clear();
        data.addAll(newItemList);

        notifyDataSetChanged();
    }

    public void resetList(List< Item> itemsList){
        data.clear();
        data.addAll(itemsList);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VideosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView datePosted;
        ImageView ivThumbnail;

        public VideosViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_video_title);
            datePosted = itemView.findViewById(R.id.tv_video_posted_duration);
            ivThumbnail = itemView.findViewById(R.id.iv_video_thumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Can be RecyclerView.NO_POSITION (-1) while an adapter change is pending; the
            // listener receives the value unchanged.
            int position = getAdapterPosition();

            listener.onVideoClicked(position);
        }
    }

    @Override
    public android.widget.Filter getFilter() {

        return new android.widget.Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread. An empty query returns the dataCopy snapshot; otherwise
                // titles are matched by case-insensitive substring, e.g. "java" keeps "Learn JAVA
                // Fast".
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    itemsFilteredList = dataCopy;
                } else {
                    List< Item> filteredList = new ArrayList<>();
                    for (Item row : dataCopy) {

                        if (row.getSnippet().getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    itemsFilteredList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = itemsFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(results!=null)
                {
                    // Runs on the UI thread. Both branches above store an ArrayList, so the cast
                    // holds, and data is refilled by copying so it stays a separate list from
                    // dataCopy.
                    itemsFilteredList = (ArrayList< Item>) results.values;
                    data.clear();
                    data.addAll(itemsFilteredList);
                }


                notifyDataSetChanged();
            }
        };
    }

    /**
     * Same matching as getFilter, but run at once on the calling thread; text must not be null.
     */
    public void filter(String text){
        data.clear();
        if(text.isEmpty()){
            data.addAll(dataCopy);
        } else{
            text = text.toLowerCase();
            for(Item item: dataCopy){
                if(item.getSnippet().getTitle().toLowerCase().contains(text)){
                    data.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface VideoClickListener{
        void onVideoClicked(int position);
    }
}
