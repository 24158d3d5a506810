/*
 * Lists quick-note reports, one card per QuickNotesReportModel.Result, showing the note's file
 * name and a formatted creation date. Each card offers three actions, share, delete and open. Each
 * action is forwarded to the caller's ObjectListener with the row's position, its result and the
 * tapped view. A delete tap only calls onDeleteClick; this class neither removes the entry nor
 * calls any notify method.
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

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.utils.DateUtils;
import com.garmerel.speakandgrow.interfaces.IQuickNotesItemClickSpecificItem;
import com.garmerel.speakandgrow.models.QuickNotesReportModel;

import java.util.ArrayList;
import java.util.List;

public class QuickNotesReportAdapter extends RecyclerView.Adapter<QuickNotesReportAdapter.MyViewHolder> {

    private Context context;
    private List<QuickNotesReportModel.Result> resultList = new ArrayList<>();
    private IQuickNotesItemClickSpecificItem.ObjectListener<QuickNotesReportModel.Result> mItemListener;

    public QuickNotesReportAdapter(Context context, List<QuickNotesReportModel.Result> list, IQuickNotesItemClickSpecificItem.ObjectListener<QuickNotesReportModel.Result> itemListener) {
        this.context = context;
        this.mItemListener = itemListener;
        this.resultList = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textQuickNotesFileName, textQuickNotesDate;
        private ImageView imageViewReportShare, imageViewReportDelete;
        private CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);
            this.cardViewMain = view.findViewById(R.id.cardViewMain);//Main Layout
            this.imageViewReportDelete = view.findViewById(R.id.imageViewReportDelete);
            this.imageViewReportShare = view.findViewById(R.id.imageViewReportShare);
            this.textQuickNotesFileName = view.findViewById(R.id.textQuickNotesFileName);
            this.textQuickNotesDate = view.findViewById(R.id.textQuickNotesDate);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_quick_notes_report, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final QuickNotesReportModel.Result result = resultList.get(position);
        holder.textQuickNotesFileName.setText(result.getNote_file_name());
        // The creation date string is passed straight to DateUtils.formatDate, and the helper's
        // output is shown as is.
        holder.textQuickNotesDate.setText(DateUtils.formatDate(result.getNote_createddate()));

        //Listeners
        holder.imageViewReportShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.onShareClick(position, result, v);
            }
        });

        holder.imageViewReportDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.onDeleteClick(position, result, v);
            }
        });

        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.onOpenClick(position, result, v);
            }
        });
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
     * Each position gets its own view type, so a holder is only ever rebound at the position it
     * was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
