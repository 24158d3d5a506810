/*
 * Lists enunciation topics as cards with the topic name and its script text. Tapping a card passes
 * the row position and its topic to the item listener. It works like the report adapter but binds
 * getScript and shows no accuracy.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.interfaces.IEnunciationItemClickSpecificItem;
import com.garmerel.speakandgrow.models.EnunciationTopicsModel;

import java.util.ArrayList;
import java.util.List;

public class EnunciationTopicsAdapter extends RecyclerView.Adapter<EnunciationTopicsAdapter.MyViewHolder> {

    private List<EnunciationTopicsModel.Result> resultList = new ArrayList<>();
    private Context context;
    private IEnunciationItemClickSpecificItem.ObjectListener<EnunciationTopicsModel.Result> mItemListener;

    public EnunciationTopicsAdapter(Context context, List<EnunciationTopicsModel.Result> resultList,
                             IEnunciationItemClickSpecificItem.ObjectListener<EnunciationTopicsModel.Result> mItemListener) {
        this.context = context;
        this.mItemListener = mItemListener;
        this.resultList = resultList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_enunciation_topics, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final EnunciationTopicsModel.Result result = resultList.get(position);

        // Title and script are set on every bind, so a reused card never shows another topic's
        // text.
        holder.txtTitle.setText(result.getTopic_name());
        holder.txtSpeech.setText(result.getScript());


        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed is the one captured when this row was bound.
                mItemListener.onOpenClick(position, result, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change if the list order changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same row.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle,txtSpeech;
        CardView cardViewMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardViewMain = itemView.findViewById(R.id.cardViewMain);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSpeech = itemView.findViewById(R.id.txtSpeech);

        }
    }

}
