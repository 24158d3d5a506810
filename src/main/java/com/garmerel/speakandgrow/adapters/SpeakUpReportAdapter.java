/*
 * Shows a read-only list of speak-up records, one row per SpeakUpReportModel.Result, with its
 * topic, total time and creation date. Unlike the other list adapters here, it binds no click
 * handlers, so its rows do not report taps.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.utils.DateUtils;
import com.garmerel.speakandgrow.interfaces.ISpeakUpItemClickSpecificItem;
import com.garmerel.speakandgrow.models.SpeakUpReportModel;

import java.util.ArrayList;
import java.util.List;

public class SpeakUpReportAdapter extends RecyclerView.Adapter<SpeakUpReportAdapter.MyViewHolder> {

    private Context context;
    private List<SpeakUpReportModel.Result> resultList = new ArrayList<>();
    private ISpeakUpItemClickSpecificItem.ObjectListener<SpeakUpReportModel.Result> mItemListener;

    public SpeakUpReportAdapter(Context context, List<SpeakUpReportModel.Result> list, ISpeakUpItemClickSpecificItem.ObjectListener<SpeakUpReportModel.Result> itemListener) {
        this.context = context;
        this.mItemListener = itemListener;
        this.resultList = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textSpeakUpTitle, textSpeakupDuration, textSpeakupDate;

        public MyViewHolder(View view) {
            super(view);
            textSpeakUpTitle = view.findViewById(R.id.textSpeakUpTitle);
            textSpeakupDuration = view.findViewById(R.id.textSpeakupDuration);
            textSpeakupDate = view.findViewById(R.id.textSpeakupDate);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_speakup_report, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SpeakUpReportModel.Result result = resultList.get(position);
        holder.textSpeakUpTitle.setText(result.getTopic());
        // The total time is shown as given after the Duration: label. The date goes through
        // DateUtils.formatDate and is prefixed with Date:.
        holder.textSpeakupDuration.setText("Duration: "+result.getTotal_time());
        holder.textSpeakupDate.setText("Date: "+ DateUtils.formatDate(result.getSpeakup_users_createddate()));
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView never reuses a row holder for a
     * different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
