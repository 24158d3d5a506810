/*
 * Shows speakers as cards with a photo loaded by Glide and a name. A card tap is forwarded to the
 * caller's ObjectListener along with the position, the SpeakersListModel and the view. Unlike the
 * course adapter, this image load sets no placeholder or error drawable, and the URL is passed to
 * Glide without encoding.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.interfaces.ISpeakerOfDayItemClickSpecificItem;
import com.garmerel.speakandgrow.models.SpeakersListModel;

import java.util.ArrayList;
import java.util.List;

public class SpeakerListAdapter extends RecyclerView.Adapter<SpeakerListAdapter.MyViewHolder> {

    private List<SpeakersListModel> listSpeaker = new ArrayList<>();
    private Context context;
    private ISpeakerOfDayItemClickSpecificItem.ObjectListener<SpeakersListModel> mItemListner;

    public SpeakerListAdapter(List<SpeakersListModel> listSpeakerOfDay, Context context, ISpeakerOfDayItemClickSpecificItem.ObjectListener<SpeakersListModel> listener) {
        this.listSpeaker = listSpeakerOfDay;
        this.context = context;
        this.mItemListner = listener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView layoutSpeaker;
        public ImageView imgSpeaker;
        public TextView txtName;


        public MyViewHolder(View view) {
            super(view);
            layoutSpeaker = view.findViewById(R.id.layoutSpeaker);
            imgSpeaker = view.findViewById(R.id.imgSpeaker);
            txtName = view.findViewById(R.id.txtName);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_speaker_list, parent, false);


        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SpeakersListModel speakersListModel = listSpeaker.get(position);

        // Glide is tied to the adapter's context, so that context's lifecycle governs the request.
        // Whatever getImage returns is handed to load unchanged.
        Glide.with(context)
                .load(speakersListModel.getImage())
                .into(holder.imgSpeaker);

        holder.txtName.setText(speakersListModel.getName()   );

        // The listener closes over this bind's model and position, so a tap reports the speaker
        // shown when the row was last bound.
        holder.layoutSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListner.onOpenClick(position, speakersListModel, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSpeaker.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so holders are not shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
