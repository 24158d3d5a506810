/*
 * Binds book results to card rows showing the title, author and cover image. The cover URL is
 * percent-encoded and loaded with Glide, with a placeholder shown while it loads and on error. A
 * tap on the card hands the position and model to the listener.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.interfaces.IBooksItemClickSpecificItem;
import com.garmerel.speakandgrow.models.BooksReportModel;

import java.util.ArrayList;
import java.util.List;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.MyViewHolder> {
    private Context context;
    private List<BooksReportModel.Result> resultList = new ArrayList<>();
    private IBooksItemClickSpecificItem.ObjectListener<BooksReportModel.Result> mItemListener;

    public BooksAdapter(Context context, List<BooksReportModel.Result> resultList, IBooksItemClickSpecificItem.ObjectListener<BooksReportModel.Result> itemListener) {
        this.context = context;
        this.resultList = resultList;
        this.mItemListener = itemListener;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardViewMain;
        private ImageView imageViewLogo;
        private TextView textBookTitle, textViewAuthor;

        public MyViewHolder(View view) {
            super(view);

            imageViewLogo = view.findViewById(R.id.imageViewLogo);
            textBookTitle = view.findViewById(R.id.textBookTitle);
            textViewAuthor = view.findViewById(R.id.textViewAuthor);
            cardViewMain = view.findViewById(R.id.cardViewMain);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_books, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final BooksReportModel.Result ModelObject = resultList.get(position);
        holder.textBookTitle.setText(ModelObject.getBook_title());


        // With no author the author line is set to empty text.
        if (ModelObject.getBook_author_name() != null) {
            holder.textViewAuthor.setText(ModelObject.getBook_author_name());
        } else {
            holder.textViewAuthor.setText("");
        }

        // Same allowed-character set as the article adapter: '/', ':', '?', '&', '=' and '%' stay
        // as they are, while characters such as spaces are escaped.
        String encodeURL = Uri.encode(ModelObject.getBook_cover_image(), "@#&=*+-_.,:!?()/~'%");
        // The placeholder is shown while the image loads and also when loading fails.
        Glide.with(context)
                .load(encodeURL)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder))
                .into(holder.imageViewLogo);


        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time.
                mItemListener.onOpenClick(position, ModelObject, view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * One view type per position keeps recycled holders tied to their own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
