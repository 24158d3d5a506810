/*
 * Lists quizzes as cards showing each quiz's name and dims the ones already attempted. A card tap
 * is reported through the caller's ObjectListener with the position, the result and the view.
 */
package com.garmerel.speakandgrow.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.interfaces.IQuizItemClickSpecificItem;
import com.garmerel.speakandgrow.models.QuizListModel;

import java.util.ArrayList;
import java.util.List;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.MyViewHolder> {

    private Context context;
    private List<QuizListModel.Result> resultList = new ArrayList<>();
    private IQuizItemClickSpecificItem.ObjectListener<QuizListModel.Result> mItemListener;

    public QuizListAdapter(Context context, List<QuizListModel.Result> resultList, IQuizItemClickSpecificItem.ObjectListener<QuizListModel.Result> mItemListener) {
        this.context = context;
        this.resultList = resultList;
        this.mItemListener = mItemListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textQuizTitle;
        private CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);
            cardViewMain = view.findViewById(R.id.cardViewMain);//Main Layout
            textQuizTitle = view.findViewById(R.id.textQuizTitle);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_quiz_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final QuizListModel.Result result = resultList.get(position);
        holder.textQuizTitle.setText(result.getQuiz_name());

        // A quiz counts as attempted only when is_attempted is exactly the string 1, and the card
        // is then drawn at 60% opacity. The field must not be null, since equals is called on it.
        if (result.getIs_attempted().equals("1")) {
            holder.cardViewMain.setAlpha(0.6f);
        }

        // The click hands back the Result bound at this position, so the caller gets the quiz
        // object without looking it up again.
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
     * Because each position is its own view type, a holder and any alpha set on it stay tied to
     * the position it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
