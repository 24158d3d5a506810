/*
 * Shows a course's sections as expandable headers, with each section's videos as child rows, on
 * top of the expandable adapter base class that calls the create and bind hooks here. Headers are
 * bound from CourseDetailSectionModel objects and video rows from CourseDetailSectionContentModel
 * objects. The screen label and purchase flag given at construction are shared by every video row.
 * They decide whether the viewed marker and the FREE tag appear. Tapping a video row hands its
 * model to the item listener, and headers restyle and turn their arrow when toggled.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.custom_component.expandablesection.ChildViewHolder;
import com.garmerel.speakandgrow.custom_component.expandablesection.ExpandableRecyclerAdapter;
import com.garmerel.speakandgrow.custom_component.expandablesection.ParentListItem;
import com.garmerel.speakandgrow.custom_component.expandablesection.ParentViewHolder;
import com.garmerel.speakandgrow.interfaces.ICourseListItemClickSpecificItem;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionModel;

import java.util.List;

public class CourseDetailVideoSectionAdapter extends ExpandableRecyclerAdapter<CourseDetailVideoSectionAdapter.SectionCategoryViewHolder, CourseDetailVideoSectionAdapter.VideoViewHolder> {

    /**
     * Built once from the constructor's context and reused for every header and row inflation.
     */
    private LayoutInflater mInflator;
    private Context mContext;
    private ICourseListItemClickSpecificItem.ObjectListener<CourseDetailSectionContentModel> mItemListener;
    /**
     * Compared with the nav_course_video string resource to tell whether rows are shown on the
     * course-video screen; bind calls equals on it, so it must be non-null.
     */
    private String fromActivty;
    /**
     * Purchase flag for the whole course, compared with "0"; like fromActivty it must be non-null
     * before any row is bound.
     */
    private String paidStatus;

    public CourseDetailVideoSectionAdapter(Context context, @NonNull List<? extends ParentListItem> sectionCategoryList, String fromActivty, ICourseListItemClickSpecificItem.ObjectListener<CourseDetailSectionContentModel> mItemListener, String paidStatus) {
        // The section list goes to the base class; this adapter keeps no field of its own for it.
        super(sectionCategoryList);
        mInflator = LayoutInflater.from(context);
        // Kept so the non-static inner holders can read colors, strings and the Glide context
        // through it.
        this.mContext = context;
        this.fromActivty = fromActivty;
        this.mItemListener = mItemListener;
        this.paidStatus = paidStatus;
    }

    @Override
    public SectionCategoryViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup) {
        View sectionView = mInflator.inflate(R.layout.template_course_detail_video_section, parentViewGroup, false);
        return new SectionCategoryViewHolder(sectionView);
    }

    @Override
    public VideoViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup) {
        View artistView = mInflator.inflate(R.layout.template_course_detail_video_list, childViewGroup, false);
        return new VideoViewHolder(artistView);
    }

    @Override
    public void onBindParentViewHolder(@NonNull SectionCategoryViewHolder sectionCategoryViewHolder, int i, @NonNull ParentListItem parentListItem) {
        // The cast throws ClassCastException if a parent item is not a CourseDetailSectionModel.
        CourseDetailSectionModel sectionCategory = (CourseDetailSectionModel) parentListItem;
        sectionCategoryViewHolder.bind(mContext, sectionCategory);
    }

    @Override
    public void onBindChildViewHolder(@NonNull VideoViewHolder videoViewHolder, int i, @NonNull Object childListItem) {
        // Child items must likewise be CourseDetailSectionContentModel objects or the cast fails.
        CourseDetailSectionContentModel videoList = (CourseDetailSectionContentModel) childListItem;
        videoViewHolder.bind(mContext, videoList);
    }

    /**
     * Non-static inner class, so bind reads the adapter's paidStatus and fromActivty directly.
     */
    class VideoViewHolder extends ChildViewHolder {

        private TextView video_name, status, video_duration;
        /**
         * imageView holds the thumbnail; imageView4 is the marker driven by purchase and viewed
         * state.
         */
        private ImageView imageView, imageView4;
        private ConstraintLayout linerVideo;


        public VideoViewHolder(View itemView) {
            super(itemView);
            video_name = itemView.findViewById(R.id.video_name);
            video_duration = itemView.findViewById(R.id.video_duration);
            status = itemView.findViewById(R.id.status);
            linerVideo = itemView.findViewById(R.id.linerVideo);
            imageView = itemView.findViewById(R.id.imageView);
            imageView4 = itemView.findViewById(R.id.imageView4);
        }

        public void bind(final Context mContext, final CourseDetailSectionContentModel videoList) {
            video_name.setText(videoList.getContentTitle());
            video_duration.setText(videoList.getVideo_time());


            // Marker is hidden for unpurchased courses on the course-video screen; otherwise it
            // follows getIs_viewed, e.g. paidStatus "1" with is_viewed "1" shows it and is_viewed
            // "0" hides it. Each branch sets visibility, so a recycled row never keeps a stale
            // marker.
            if (paidStatus.equals("0") && fromActivty.equals(mContext.getString(R.string.nav_course_video))) {
                //0 not purchase
                imageView4.setVisibility(View.GONE);
            } else{
                if(videoList.getIs_viewed().equals("0")){
                    imageView4.setVisibility(View.GONE);
                }else{
                    imageView4.setVisibility(View.VISIBLE);
                }
            }

            // The FREE tag appears only when all three hold: course-video screen, paidStatus "0"
            // and content payment status "free"; every other combination hides it.
            if (fromActivty.equals(mContext.getString(R.string.nav_course_video))) {

                if (paidStatus.equals("0")) {
                    //0 not purchase
                    if (videoList.getContentPaymentStatus().equals("free")) {
                        status.setVisibility(View.VISIBLE);
                        status.setText("FREE");

                    } else {
                        ///All not paid view
                        status.setVisibility(View.GONE);
                    }

                } else {
                    ///All purchased Category view
                    status.setVisibility(View.GONE);
                }
            } else {
                //Purchased Category view
                status.setVisibility(View.GONE);
            }


            // Percent-encodes characters outside the listed set, such as spaces, while leaving URL
            // punctuation and existing % escapes as they are.
            String image_url = Uri.encode(videoList.getVideoThumbnil(), "@#&=*+-_.,:!?()/~'%");
            // The placeholder shows while loading and also on failure, so a bad thumbnail URL
            // still fills the image.
            Glide.with(mContext)
                    .load(image_url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder))
                    .into(imageView);


            linerVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Always passes 0 as the position; the tapped video is carried by the model
                    // argument.
                    mItemListener.onOpenClick(0, videoList, view);
                }
            });


        }
    }


    /**
     * Header holder that switches between two looks: white background with dark grey text and
     * arrow, or orange_light background with white text and arrow.
     */
    class SectionCategoryViewHolder extends ParentViewHolder {

        private static final float INITIAL_POSITION = 0.0f;
        private static final float ROTATED_POSITION = 180f;

        private TextView section_name;
        private ConstraintLayout constraintSection;
        private final ImageView toggle_btn;

        public SectionCategoryViewHolder(View itemView) {
            super(itemView);
            section_name = itemView.findViewById(R.id.section_name);
            toggle_btn = itemView.findViewById(R.id.toggle_btn);

            // The starting look matches what setExpanded(false) applies.
            toggle_btn.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            toggle_btn.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGrey), PorterDuff.Mode.SRC_IN);

            constraintSection = itemView.findViewById(R.id.constraintSection);
            constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            section_name.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
        }

        public void bind(final Context mContext, final CourseDetailSectionModel sectionCategory) {
            section_name.setText(sectionCategory.getSectionTitle());
        }


        /**
         * Applies the end state at once via setRotation with no animation, e.g. true gives a
         * 180-degree arrow and the orange_light header.
         */
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            if (expanded) {
                toggle_btn.setRotation(ROTATED_POSITION);
                toggle_btn.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_IN);
                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.orange_light));
                section_name.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                toggle_btn.setRotation(INITIAL_POSITION);
                toggle_btn.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGrey), PorterDuff.Mode.SRC_IN);
                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                section_name.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
            }
        }

        /**
         * A true argument restyles the header to the white look with the down arrow and animates
         * 180 to 0 degrees; false applies the orange_light look with the up arrow.
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);

            RotateAnimation rotateAnimation;
            if (expanded) { // rotate counterclockwise
                toggle_btn.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                toggle_btn.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGrey), PorterDuff.Mode.SRC_IN);

                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                section_name.setTextColor(mContext.getResources().getColor(R.color.darkGrey));

                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            } else { // rotate clockwise

                toggle_btn.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                toggle_btn.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_IN);

                constraintSection.setBackgroundColor(mContext.getResources().getColor(R.color.orange_light));
                section_name.setTextColor(mContext.getResources().getColor(R.color.white));

                // Runs from -180 to 180 degrees, a full turn that ends at 180.
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        ROTATED_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            }
            rotateAnimation.setDuration(200);
            // Without fill-after the arrow would snap back to its unrotated drawing once the 200
            // ms animation ends.
            rotateAnimation.setFillAfter(true);
            toggle_btn.startAnimation(rotateAnimation);
        }

    }
}
