/*
 * Lists enunciation report entries as cards showing the topic name, the script words and an
 * accuracy percentage. Card taps go to the item listener with the row position and its result.
 * Rows use the template_enunciation_report layout. Because each row position is its own view type,
 * holders are reused only for the same row.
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
import com.garmerel.speakandgrow.models.EnunciationReportModel;

import java.util.ArrayList;
import java.util.List;

public class EnunciationReportAdapter extends RecyclerView.Adapter<EnunciationReportAdapter.MyViewHolder> {

    private List<EnunciationReportModel.Result> resultList = new ArrayList<>();
    private Context context;
    private IEnunciationItemClickSpecificItem.ObjectListener<EnunciationReportModel.Result> mItemListener;

    public EnunciationReportAdapter(Context context, List<EnunciationReportModel.Result> resultList,
                             IEnunciationItemClickSpecificItem.ObjectListener<EnunciationReportModel.Result> mItemListener) {
        this.context = context;
        this.mItemListener = mItemListener;
        this.resultList = resultList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_enunciation_report, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final EnunciationReportModel.Result result = resultList.get(position);

        // Both texts are replaced on every bind, so a reused card shows only the current result.
        holder.txtTitle.setText(result.getTopic_name());

        holder.txtSpeech.setText(result.getScript_words());


        // The percentage gets a "%" suffix by string concatenation, e.g. 85 becomes "85%"; a null
        // value would print "null%".
        holder.txtAccuracy.setText(result.getPercentage()+"%");

        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was last bound.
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
        // Ids equal positions, so they shift if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position keeps each holder tied to one row.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle,txtAccuracy,txtSpeech;
        private CardView cardViewMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardViewMain = itemView.findViewById(R.id.cardViewMain);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtAccuracy = itemView.findViewById(R.id.txtAccuracy);
            txtSpeech = itemView.findViewById(R.id.txtSpeech);

        }
    }

}
