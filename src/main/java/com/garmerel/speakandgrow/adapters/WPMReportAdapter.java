/*
 * Binds one template_wpm_report card per WPMReportModel.Result in the caller's list, which it
 * holds itself. Binding only sets a click listener that reports the position, the item and the
 * tapped view to onOpenClick. What opening means is up to the listener.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.interfaces.IWPMItemClickSpecificItem;
import com.garmerel.speakandgrow.models.WPMReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists WPM report rows. A row carries no data of its own, so it shows a fixed label; a tap is
 * reported through onOpenClick.
 */
public class WPMReportAdapter extends RecyclerView.Adapter<WPMReportAdapter.MyViewHolder> {

    private Context context;
    private List<WPMReportModel.Result> resultList = new ArrayList<>();
    private IWPMItemClickSpecificItem.ObjectListener<WPMReportModel.Result> mItemListener;

    public WPMReportAdapter(Context context, List<WPMReportModel.Result> list, IWPMItemClickSpecificItem.ObjectListener<WPMReportModel.Result> itemListener) {
        this.context = context;
        this.mItemListener = itemListener;
        // Keeps the caller's list itself.
        this.resultList = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);
            cardViewMain = view.findViewById(R.id.cardViewMain);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_wpm_report, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Final so that the click listener below keeps the item of this bind.
        final WPMReportModel.Result result = resultList.get(position);
        // The listener is replaced on every bind, so it reports the item bound last to this
        // holder.
        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.onOpenClick(position, result, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of cards is the size of the shared list.
        return resultList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when earlier items go.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }
}
