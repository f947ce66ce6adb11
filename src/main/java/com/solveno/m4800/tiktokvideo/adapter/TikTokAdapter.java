/*
 * Binds a list of TiktokModel items to a RecyclerView, inflating one tiktokvideo_item row per item
 * and loading each item's image string into the row's image view with Glide. A tap on that image
 * is passed back to the host through the OnclickItem callback with the row's position, so the host
 * decides what to open. The adapter keeps the caller's list reference rather than a copy, so the
 * caller must notify the adapter after changing the list.
 */
package com.solveno.m4800.tiktokvideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solveno.m4800.tiktokvideo.R;
import com.solveno.m4800.tiktokvideo.model.TiktokModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.ViewHolder> {
    private ArrayList<TiktokModel> modelArrayList;
    private Context mContext;
    /**
     * Implemented by the host to receive image taps, where position is the index into the list
     * given to the constructor.
     */
    public interface OnclickItem{
       void OnclickImage(int position);
    }
    OnclickItem onclickItem;
    public TikTokAdapter(Context mContext, ArrayList<TiktokModel> modelArrayList, OnclickItem onclickItem) {
        this.mContext = mContext;
        this.modelArrayList = modelArrayList;
        this.onclickItem = onclickItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passes the parent for layout parameters but does not attach, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tiktokvideo_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final TiktokModel model = modelArrayList.get(i);
        Glide.with(mContext).load(model.getImage()).into(viewHolder.imageView);
        // A new listener is set on every bind and replaces the one from any earlier item recycled
        // into this holder.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickItem.OnclickImage(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageView imageView2;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_item);
            imageView2 = itemView.findViewById(R.id.img_posison);

        }
    }
}
