/*
 * Binds a list of MyCourseListModel.Result entries to course cards and hands taps back to the
 * caller through an ObjectListener. onBindViewHolder fills in the title, the author, an optional
 * purchase date and a banner image loaded by Glide. It wires the button and the card to the same
 * onOpenClick callback. The constructor keeps the caller's list by reference, so changes the
 * caller makes to it show up after a notify call.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.net.Uri;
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
import com.garmerel.speakandgrow.models.MyCourseListModel;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListAdapter extends RecyclerView.Adapter<MyCourseListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument; a null argument would make
     * getItemCount throw.
     */
    private List<MyCourseListModel.Result> resultList = new ArrayList<>();
    private ICourseListItemClickSpecificItem.ObjectListener<MyCourseListModel.Result> mItemListener;

    public MyCourseListAdapter(Context context, List<MyCourseListModel.Result> list, ICourseListItemClickSpecificItem.ObjectListener<MyCourseListModel.Result> itemListener) {
        this.context = context;
        this.resultList = list;
        this.mItemListener = itemListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private Button btn_GetItNow;
        private TextView textCourseTitle, textViewAuthor, textViewPurchased;
        private ImageView imageViewLogo;
        private CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);
            cardViewMain = view.findViewById(R.id.cardViewMain);//Main Layout
            imageViewLogo = view.findViewById(R.id.imageViewLogo);
            textCourseTitle = view.findViewById(R.id.textCourseTitle);
            textViewAuthor = view.findViewById(R.id.textViewAuthor);
            textViewPurchased = view.findViewById(R.id.textViewPurchased);
            btn_GetItNow = view.findViewById(R.id.btn_GetItNow);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_my_course_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MyCourseListModel.Result result = resultList.get(position);
        // The button label is set to View on every bind, whatever text the layout holds.
        holder.btn_GetItNow.setText("View");
        holder.textCourseTitle.setText(result.getCourseName());
        holder.textViewAuthor.setText(result.getCourseAuthorName());

        //Purchased Date
        if (result.getIsPurchasedCourse().equals("1") && result.getPaymentDate() != null) {
            holder.textViewPurchased.setVisibility(View.VISIBLE);
            holder.textViewPurchased.setText("Purchased On: " + DateUtils.formatDate(result.getPaymentDate().toString()));
        } else {
            holder.textViewPurchased.setVisibility(View.GONE);
        }
        //Purchased Date

        //Course Image
        String IMAGE_URL_APP_BANNER = Uri.encode(result.getCourseBannerImg(), "@#&=*+-_.,:!?()/~'%");
        Glide.with(context)
                .load(IMAGE_URL_APP_BANNER)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder))
                .into(holder.imageViewLogo);
        //Course Image


        holder.btn_GetItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.onOpenClick(position, result, v);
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
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
