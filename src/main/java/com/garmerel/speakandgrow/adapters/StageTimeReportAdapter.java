/*
 * Binds each StageTimeReportModel.Result of the caller's list into a template_stage_time_report
 * row and turns a tap on its delete icon into an onDeleteClick call. The adapter removes nothing
 * itself. Because it holds the caller's list rather than a copy, any change the listener makes to
 * that list shows only after the caller notifies the adapter.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.utils.DateUtils;
import com.garmerel.speakandgrow.interfaces.IStageTimeItemClickSpecificItem;
import com.garmerel.speakandgrow.models.StageTimeReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stage-time entries: name, type, date, duration, audience and photo, with a delete
 * control per row.
 */
public class StageTimeReportAdapter extends RecyclerView.Adapter<StageTimeReportAdapter.MyViewHolder> {

    /**
     * Used only to start Glide loads in onBindViewHolder.
     */
    private Context context;
    private List<StageTimeReportModel.Result> resultList = new ArrayList<>();
    /**
     * Receives the delete taps; it is called on the main thread from the click listener set in
     * each bind.
     */
    private IStageTimeItemClickSpecificItem.ObjectListener<StageTimeReportModel.Result> mItemListener;

    public StageTimeReportAdapter(Context context, List<StageTimeReportModel.Result> list, IStageTimeItemClickSpecificItem.ObjectListener<StageTimeReportModel.Result> itemListener) {
        this.context = context;
        this.mItemListener = itemListener;
        // Keeps the caller's list itself.
        this.resultList = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textStageTimeEventName, textStageTimeType, textStageTimeDate, textStageTimeDuration, textStageTimeAudience;
        private ImageView imageViewStageTime, imageViewReportDelete;

        public MyViewHolder(View view) {
            super(view);
            textStageTimeEventName = view.findViewById(R.id.textStageTimeEventName);
            textStageTimeType = view.findViewById(R.id.textStageTimeType);
            textStageTimeDate = view.findViewById(R.id.textStageTimeDate);
            textStageTimeDuration = view.findViewById(R.id.textStageTimeDuration);
            textStageTimeAudience = view.findViewById(R.id.textStageTimeAudience);
            imageViewStageTime = view.findViewById(R.id.imageViewStageTime);
            imageViewReportDelete = view.findViewById(R.id.imageViewReportDelete);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are read.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_stage_time_report, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Final so that the click listener below keeps the item of this bind.
        final StageTimeReportModel.Result result = resultList.get(position);
        holder.textStageTimeEventName.setText(result.getEventName());
        holder.textStageTimeType.setText("Type: " + result.getStageType());
        holder.textStageTimeDate.setText("Date: " + DateUtils.formatDate(result.getStageDate()));
        // The duration is shown as the server stores it (hh:mm:ss).
        holder.textStageTimeDuration.setText("Duration: " + result.getDuration());

        // Audience size belongs to stage entries only; a video is logged without one.
        if ("stage".equals(result.getStageType())) {
            // Both branches set the visibility, so a rebound holder keeps nothing from an earlier
            // item. For example, "video" hides the line and "stage" shows "Audience: 40".
            holder.textStageTimeAudience.setVisibility(View.VISIBLE);
            holder.textStageTimeAudience.setText("Audience: " + result.getAudienceSize());
        } else {
            holder.textStageTimeAudience.setVisibility(View.GONE);
        }

        // The photo is optional: no image URL hides the thumbnail.
        if (result.getStageImage() != null && !result.getStageImage().isEmpty()) {
            holder.imageViewStageTime.setVisibility(View.VISIBLE);
            // image_placeholder is shown while loading and also when the load fails, so a bad URL
            // still leaves a thumbnail.
            Glide.with(context)
                    .load(result.getStageImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder))
                    .into(holder.imageViewStageTime);
        } else {
            holder.imageViewStageTime.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it always refers to the position and item
        // bound last.
        holder.imageViewReportDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position as it was at bind time, together with the item itself, so
                // the listener can find it either way.
                mItemListener.onDeleteClick(position, result, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so an empty list shows no rows.
        return resultList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever rows before it are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused for the same position.
        return position;
    }
}
