/*
 * Shows course detail entries as a title above an HTML description in a WebView that starts
 * collapsed to a fixed height. A read-more button in each row toggles between that height and the
 * full content height, tracking the state in a per-holder flag. The WebView ignores long presses
 * and drag moves, so the collapsed view does not scroll. Because each position has its own view
 * type, a holder and its expanded state stay with one row.
 */
package com.garmerel.speakandgrow.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.models.CourseDetailInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailShowMoreAdapter extends RecyclerView.Adapter<CourseDetailShowMoreAdapter.MyViewHolder> {
    private Context context;

    private List<CourseDetailInfoModel> models = new ArrayList<>();

    public CourseDetailShowMoreAdapter(Context context, List<CourseDetailInfoModel> models) {
        this.context = context;
        this.models = models;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTitle, button_read_more;
        private WebView webViewExpandableTextViewDetail;
        /**
         * Starts false, matching the collapsed 165-pixel height set in the constructor.
         */
        private Boolean isExpanded = false;

        @SuppressLint("ClickableViewAccessibility")
        public MyViewHolder(View view) {
            super(view);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            webViewExpandableTextViewDetail = view.findViewById(R.id.webViewExpandableTextViewDetail);
            button_read_more = view.findViewById(R.id.button_read_more);
            ViewGroup.LayoutParams param = webViewExpandableTextViewDetail.getLayoutParams();
            // Layout params heights are in pixels, so this collapsed height does not scale with
            // screen density.
            param.height = 165;
            webViewExpandableTextViewDetail.setLayoutParams(param);
            WebSettings settings = webViewExpandableTextViewDetail.getSettings();
            settings.setJavaScriptEnabled(true);
            webViewExpandableTextViewDetail.setLongClickable(false);
            // Returning true consumes the long press, so the WebView's default long-press handling
            // does not run.
            webViewExpandableTextViewDetail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // Swallow move events so the collapsed web view does not scroll
            webViewExpandableTextViewDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    return (action == MotionEvent.ACTION_MOVE);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_course_detail_showmore, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final CourseDetailInfoModel singleCourseModel = models.get(position);
        holder.textViewTitle.setText(singleCourseModel.getTitle());
        // The description goes in as raw HTML wrapped in a grey font tag; a null base URL and a
        // null history URL are passed.
        holder.webViewExpandableTextViewDetail.loadDataWithBaseURL(null,
                "<font color='#676262'>" + singleCourseModel.getDescription() + "</font>", "text/html", "utf-8", null);

        holder.button_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded rows collapse back to 165 pixels with the read-more label; collapsed
                // rows grow to WRAP_CONTENT with the read-less label.
                if (holder.isExpanded) {
                    holder.button_read_more.setText(context.getString(R.string.read_more));
                    ViewGroup.LayoutParams param = holder.webViewExpandableTextViewDetail.getLayoutParams();
                    param.height = 165;
                    holder.webViewExpandableTextViewDetail.setLayoutParams(param);
                    holder.isExpanded = false;
                } else {
                    holder.button_read_more.setText(context.getString(R.string.read_less));
                    ViewGroup.LayoutParams param = holder.webViewExpandableTextViewDetail.getLayoutParams();
                    param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.webViewExpandableTextViewDetail.setLayoutParams(param);
                    holder.isExpanded = true;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed to the constructor, which is held by reference.
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row a distinct type, so each holder's isExpanded flag
     * belongs to one position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
