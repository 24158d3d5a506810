/*
 * Binds courses into cards showing the banner, an availability tag, title, author, price and an
 * action button whose label and visibility depend on the free, purchased and coming-soon states.
 * Flags are strings compared literally. getCourseIscommingsoon "0" means available.
 * getIsPurchasedCourse "1" with a non-null payment date means purchased. Payment status "free"
 * marks free courses. The button forwards every tap to the item listener, while the card forwards
 * taps only for courses not flagged coming soon.
 */
package com.garmerel.speakandgrow.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.utils.DateUtils;
import com.garmerel.speakandgrow.interfaces.ICourseListItemClickSpecificItem;
import com.garmerel.speakandgrow.models.CourseListModel;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.MyViewHolder> {

    /**
     * Replaced by the caller's list in the constructor and read directly from then on.
     */
    private List<CourseListModel.Result> resultList = new ArrayList<>();
    private Context context;
    private ICourseListItemClickSpecificItem.ObjectListener<CourseListModel.Result> mItemListener;

    public CourseListAdapter(Context context, List<CourseListModel.Result> resultList,
                             ICourseListItemClickSpecificItem.ObjectListener<CourseListModel.Result> mItemListener) {
        this.context = context;
        this.resultList = resultList;
        this.mItemListener = mItemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_course_list, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * setBackgroundTintList on a View needs API 21; the annotation silences lint's warning for
     * lower targets.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CourseListModel.Result result = resultList.get(position);

        // Available courses get a red "Available" tag and always load the banner image.
        if (result.getCourseIscommingsoon().equals("0")) {
            //available
            holder.textViewTagStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red)));
            holder.textViewTagStatus.setText("Available");
            String image_url = Uri.encode(result.getCourseBannerImg(), "@#&=*+-_.,:!?()/~'%");
            Glide.with(context)
                    .load(image_url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder))
                    .into(holder.imageViewLogo);
        } else {
            //coming soon
            holder.textViewTagStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black)));
            holder.textViewTagStatus.setText("Coming Soon");


            // Coming-soon courses prefer their own image; an empty string falls back to the
            // banner, e.g. an empty coming-soon image with a banner URL loads the banner.
            if (result.getCourseCommingSoonImg().isEmpty()) {
                String image_url = Uri.encode(result.getCourseBannerImg(), "@#&=*+-_.,:!?()/~'%");
                Glide.with(context)
                        .load(image_url)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.image_placeholder)
                                .error(R.drawable.image_placeholder))
                        .into(holder.imageViewLogo);
            } else {
                String image_url = Uri.encode(result.getCourseCommingSoonImg(), "@#&=*+-_.,:!?()/~'%");
                Glide.with(context)
                        .load(image_url)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.image_placeholder)
                                .error(R.drawable.image_placeholder))
                        .into(holder.imageViewLogo);
            }

        }


        //free
        if (result.getCoursePaymentstatus().equals("free")) {
            holder.textViewPrice.setText("\u20b9 " + result.getCoursePrice());
            // OR-ing keeps the existing paint flags and adds strike-through to the price shown
            // beside the "Free" button.
            holder.textViewPrice.setPaintFlags(holder.textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.btn_GetItNow.setText("Free");
            holder.btn_GetItNow.setVisibility(View.VISIBLE);

            // The purchase date line needs both the "1" flag and a non-null date; otherwise it is
            // hidden. The date is formatted by DateUtils.
            if (result.getIsPurchasedCourse().equals("1") && result.getPaymentDate() != null) {
                holder.textViewPurchased.setVisibility(View.VISIBLE);
                holder.textViewPurchased.setText("Purchased On: " + DateUtils.formatDate(result.getPaymentDate().toString()));
            } else {
                holder.textViewPurchased.setVisibility(View.GONE);
            }

        } else {

            //premium
            if (result.getIsPurchasedCourse().equals("1") && result.getPaymentDate() != null) {

                // A purchased premium course hides the price and relabels the button with
                // already_purchased; the button still forwards taps.
                holder.textViewPrice.setVisibility(View.GONE);
                holder.btn_GetItNow.setVisibility(View.VISIBLE);
                holder.btn_GetItNow.setText(context.getString(R.string.already_purchased));

                holder.textViewPurchased.setVisibility(View.VISIBLE);
                holder.textViewPurchased.setText("Purchased On: " + DateUtils.formatDate(result.getPaymentDate().toString()));
            } else {
                //un-purchase
                holder.textViewPurchased.setVisibility(View.GONE);

                holder.textViewPrice.setVisibility(View.VISIBLE);
                holder.textViewPrice.setText("\u20b9 " + result.getCoursePrice());

                // An unpurchased premium course always shows its price, but shows the buy button
                // only when the course is available.
                if (result.getCourseIscommingsoon().equals("0")) {
                    //available
                    holder.btn_GetItNow.setVisibility(View.VISIBLE);
                    holder.btn_GetItNow.setText(context.getString(R.string.get_it_now));
                } else {
                    //coming soon
                    holder.btn_GetItNow.setVisibility(View.GONE);
                }


            }
        }
        holder.textCourseTitle.setText(result.getCourseName());
        holder.textViewAuthor.setText(result.getCourseAuthorName());


        holder.btn_GetItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards taps in every state, including free and purchased courses, with the
                // position captured at bind time.
                mItemListener.onOpenClick(position, result, view);
            }
        });

        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Card taps are ignored only when the flag is exactly "1"; any other value, such
                // as "0", opens the course.
                if (!result.getCourseIscommingsoon().equals("1")) {
                    mItemListener.onOpenClick(position, result, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    /**
     * Ids equal the position, so an item's id changes if the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as view type gives each row its own type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewPrice, textViewPurchased;
        private ImageView imageViewLogo;
        private TextView textCourseTitle, textViewTagStatus, textViewAuthor;
        private CardView cardViewMain;
        private Button btn_GetItNow;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardViewMain = itemView.findViewById(R.id.cardViewMain);
            imageViewLogo = itemView.findViewById(R.id.imageViewLogo);

            textViewTagStatus = itemView.findViewById(R.id.textViewTagStatus);
            textCourseTitle = itemView.findViewById(R.id.textCourseTitle);
            textViewAuthor = itemView.findViewById(R.id.textViewAuthor);

            textViewPrice = itemView.findViewById(R.id.textViewPrice);

            btn_GetItNow = itemView.findViewById(R.id.btn_GetItNow);
            textViewPurchased = itemView.findViewById(R.id.textViewPurchased);
        }

    }

}
