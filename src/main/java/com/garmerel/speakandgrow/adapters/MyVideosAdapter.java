/*
 * Shows five rows, each a freshly inflated template_my_videos layout with nothing bound to it. The
 * row count does not depend on any data passed in.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerel.speakandgrow.R;

public class MyVideosAdapter extends RecyclerView.Adapter<MyVideosAdapter.MyViewHolder> {

    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }

    public MyVideosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyVideosAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_my_videos, parent, false);


        return new MyVideosAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyVideosAdapter.MyViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so each of the five rows gets its own holder and no
     * holder is shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
