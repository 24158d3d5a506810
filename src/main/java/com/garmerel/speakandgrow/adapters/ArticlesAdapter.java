/*
 * Binds a list of article results to rows showing a title, a formatted date and a logo image. Rows
 * of type "pdf" load a bundled PDF logo, and any other type loads its article link through Glide.
 * Taps on a row, and on the bookmark icon, go to the listener with the bound position and model.
 * The list is held by reference, so the caller's changes show up after it notifies the adapter.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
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
import com.garmerel.speakandgrow.interfaces.IArticlesItemClickSpecificItem;
import com.garmerel.speakandgrow.models.ArticlesListModel;

import java.util.ArrayList;
import java.util.List;

public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.MyViewHolder> {
    private Context context;
    private List<ArticlesListModel.Result> resultList = new ArrayList<>();
    private IArticlesItemClickSpecificItem.ObjectListener<ArticlesListModel.Result> mItemListener;

    public ArticlesAdapter(Context context, List<ArticlesListModel.Result> resultList, IArticlesItemClickSpecificItem.ObjectListener<ArticlesListModel.Result> itemListener) {
        this.context = context;
        this.resultList = resultList;
        this.mItemListener = itemListener;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout constraintMain;
        private ImageView imageViewLogo, imageViewBookMark;
        private TextView textViewTitle, textViewDate;

        public MyViewHolder(View view) {
            super(view);

            imageViewLogo = view.findViewById(R.id.imageViewLogo);
            imageViewBookMark = view.findViewById(R.id.imageViewBookMark);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewDate = view.findViewById(R.id.textViewDate);
            constraintMain = view.findViewById(R.id.constraintMain);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_article, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ArticlesListModel.Result ModelObject = resultList.get(position);
        holder.textViewTitle.setText(ModelObject.getArticle_title());
//        for Date
        String formatedDate = DateUtils.formatDate(ModelObject.getArticle_createddate());
        holder.textViewDate.setText(formatedDate);
        // The bookmark icon is hidden on every bind.
        holder.imageViewBookMark.setVisibility(View.GONE);

        // equals is called on the type, so getArticle_type must not be null; any value other than
        // "pdf", case included, takes the URL branch.
        if (ModelObject.getArticle_type().equals("pdf")) {
            Glide.with(context)
                    .load(R.drawable.pdf_logo)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder))
                    .into(holder.imageViewLogo);
        } else {
            // Characters in the second argument are kept as they are, so URL separators and
            // existing %XX escapes survive and only the rest is escaped; a space in "a b.png"
            // becomes "a%20b.png".
            String encodeURL = Uri.encode(ModelObject.getArticle_link(), "@#&=*+-_.,:!?()/~'%");
            Glide.with(context)
                    .load(encodeURL)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder))
                    .into(holder.imageViewLogo);
        }


        holder.constraintMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound and is passed along with
                // the model.
                mItemListener.onOpenClick(position, ModelObject, view);
            }
        });

        holder.imageViewBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemListener.onBookMarkClick(position, ModelObject, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    /**
     * The item id is simply the adapter position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
