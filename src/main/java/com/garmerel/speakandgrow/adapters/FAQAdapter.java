/*
 * Shows a two-level list of questions and answers on top of the expandable adapter. Each parent
 * item is cast to FAQListModel.ResultForTemp and drawn as a section row holding the question. Each
 * child is cast to FAQListModel.TempAnswer and drawn as HTML text. Both holders are inner classes
 * that read the adapter's stored context for their colours. A section row has two looks, white
 * with darkGrey text and arrow, or orange_light with white text and arrow; setExpanded applies one
 * at once, while onExpansionToggled applies one and animates the arrow.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.custom_component.expandablesection.ChildViewHolder;
import com.garmerel.speakandgrow.custom_component.expandablesection.ExpandableRecyclerAdapter;
import com.garmerel.speakandgrow.custom_component.expandablesection.ParentListItem;
import com.garmerel.speakandgrow.custom_component.expandablesection.ParentViewHolder;
import com.garmerel.speakandgrow.models.FAQListModel;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FAQAdapter extends ExpandableRecyclerAdapter<FAQAdapter.SectionViewHolder, FAQAdapter.TextViewHolder> {

    /**
     * Both fields come from the constructor's context. mContext must be set before any section
     * holder exists, because that holder's constructor already tints views with it.
     */
    private LayoutInflater mInflator;
    private Context mContext;
    public FAQAdapter(Context context, List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        mInflator = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public SectionViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View view = mInflator.inflate(R.layout.template_faq_section, parentViewGroup, false);
        return new SectionViewHolder(view);
    }

    @Override
    public TextViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View view = mInflator.inflate(R.layout.template_faq_list, childViewGroup, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(SectionViewHolder viewHolder, int i, ParentListItem parentListItem) {
        // The cast assumes every parent item is a ResultForTemp; any other ParentListItem type
        // throws ClassCastException here.
        FAQListModel.ResultForTemp text = (FAQListModel.ResultForTemp) parentListItem;
        viewHolder.bind(mContext, text);
    }

    @Override
    public void onBindChildViewHolder(TextViewHolder viewHolder, int i, Object childObject) {
        // Children are expected to be TempAnswer objects, and only their answer text is used.
        FAQListModel.TempAnswer text = (FAQListModel.TempAnswer) childObject;
        viewHolder.bind(mContext, text);
    }

    /**
     * Holds one answer row; bind fills only textAnswer_name, as HTML drawn by HtmlTextView.
     */
    class TextViewHolder extends ChildViewHolder {

        private HtmlTextView textAnswer_name;
        private ConstraintLayout linerVideo;

        public TextViewHolder(View itemView) {
            super(itemView);
            textAnswer_name = itemView.findViewById(R.id.textAnswer_name);

            //Only For Video View
            linerVideo = itemView.findViewById(R.id.linerVideo);
            //Only For Video View
        }

        public void bind(Context context, FAQListModel.TempAnswer mainParent) {

            // Turns "&nbsp;" entities into plain spaces before the HTML is rendered. The answer
            // must not be null, because replaceAll is called on it directly.
            textAnswer_name.setHtml(mainParent.getFaq_answer().replaceAll("&nbsp;", " "));
        }
    }

    /**
     * Holds one question row with its arrow and background; the two angle constants are the
     * arrow's resting rotations for collapsed and expanded.
     */
    class SectionViewHolder extends ParentViewHolder {

        private static final float INITIAL_POSITION = 0.0f;
        private static final float ROTATED_POSITION = 180f;

        private TextView section_name;
        private ConstraintLayout constraintSection;
        private final ImageView toggle_btn;

        /**
         * Starts every new row in the collapsed look: down-arrow image, darkGrey tint and text,
         * white background. These are the same colours that setExpanded(false) applies.
         */
        public SectionViewHolder(View itemView) {
            super(itemView);
            section_name = itemView.findViewById(R.id.section_name);
            toggle_btn = itemView.findViewById(R.id.toggle_btn);
            toggle_btn.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            toggle_btn.setColorFilter((ContextCompat.getColor(mContext, R.color.darkGrey)), android.graphics.PorterDuff.Mode.SRC_IN);
            constraintSection = itemView.findViewById(R.id.constraintSection);
            constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            section_name.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
        }

        /**
         * The Context parameter shadows the adapter's mContext and is not read. Only the question
         * text is set here, so the colours come from the constructor or the expansion callbacks.
         */
        public void bind(Context mContext, FAQListModel.ResultForTemp ct) {
            section_name.setText(ct.getFaq_question());
        }

        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            // Sets the arrow's rotation at once, with no animation: 180 degrees when expanded, 0
            // when not. The colours follow the state too, so a recycled row shows its own.
            if (expanded) {
                toggle_btn.setRotation(ROTATED_POSITION);
                toggle_btn.setColorFilter((ContextCompat.getColor(mContext, R.color.white)), android.graphics.PorterDuff.Mode.SRC_IN);
                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.orange_light));
                section_name.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                toggle_btn.setRotation(INITIAL_POSITION);
                toggle_btn.setColorFilter((ContextCompat.getColor(mContext, R.color.darkGrey)), android.graphics.PorterDuff.Mode.SRC_IN);
                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                section_name.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
            }
        }

        /**
         * Runs on a toggle and animates instead of snapping. When the flag is true, the row takes
         * the white look with the down-arrow image and the arrow turns from 180 to 0 degrees. When
         * it is false, the row takes the orange_light look with the up-arrow image and turns from
         * -180 to 180, a full 360-degree spin.
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);

            RotateAnimation rotatedAnimation;

            if (expanded) {
                toggle_btn.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                toggle_btn.setColorFilter((ContextCompat.getColor(mContext, R.color.darkGrey)), android.graphics.PorterDuff.Mode.SRC_IN);
                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                section_name.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
                rotatedAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                toggle_btn.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                toggle_btn.setColorFilter((ContextCompat.getColor(mContext, R.color.white)), android.graphics.PorterDuff.Mode.SRC_IN);
                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.orange_light));
                section_name.setTextColor(mContext.getResources().getColor(R.color.white));
                rotatedAnimation = new RotateAnimation(-ROTATED_POSITION,
                        ROTATED_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            }

            // Each spin lasts 200 ms about the arrow's own centre (pivot 0.5, 0.5 relative to
            // itself). Fill-after keeps the final angle drawn once the animation ends, so the
            // arrow does not snap back.
            rotatedAnimation.setDuration(200);
            rotatedAnimation.setFillAfter(true);
            toggle_btn.startAnimation(rotatedAnimation);

        }
    }
}
