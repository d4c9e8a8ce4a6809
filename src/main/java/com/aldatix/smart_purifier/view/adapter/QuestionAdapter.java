/*
 * Shows a numbered list of questions whose answers start hidden. Binding fills each row's number,
 * title and answer text and collapses the answer. A tap passes the row's answer view, arrow view
 * and a fixed duration to a listener, which decides how to expand or collapse the answer. The
 * adapter itself never changes visibility after binding.
 */
package com.aldatix.smart_purifier.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.model.QuestionBean;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;

    public OnQuestionClickListener listener;
    /**
     * Must be non-null, because getItemCount calls size() on it without a check; it holds the
     * caller's list reference, not a copy.
     */
    public List<QuestionBean> questions;

    public QuestionAdapter(Context context, List<QuestionBean> questions) {
        inflater = LayoutInflater.from(context);
        this.questions = questions;
    }

    public QuestionViewHolder createQuestionViewHolder(ViewGroup parent) {

        return new QuestionViewHolder(inflater.inflate(R.layout.item_question, parent, false));
    }

    @Override
    public int getItemCount() {

        return questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
        // Hiding the answer on every bind resets recycled holders that a listener may have
        // expanded, so a reused row never appears open.
        holder.contentTv.setVisibility(View.GONE);
        holder.contentTv.setText(questions.get(position).getContent());
        holder.titleTv.setText(questions.get(position).getTitle());
        // The addition happens before the string concatenation, so numbering is one-based:
        // position 0 shows 1 and position 4 shows 5, not 41.
        holder.orderTv.setText(position + 1 + "");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent);
    }

    public void setOnItemClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_tv)
        public TextView orderTv;
        @BindView(R.id.title_tv)
        public TextView titleTv;
        @BindView(R.id.down_iv)
        public ImageView downIv;
        @BindView(R.id.content_tv)
        public TextView contentTv;

        public QuestionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(v -> {
                if (listener != null) {
                    // The click only forwards the two views and 250; nothing happens when no
                    // listener is set.
                    listener.onItemClick(contentTv, downIv, 250);
                }
            });
        }
    }


    public interface OnQuestionClickListener {
        void onItemClick(TextView contentTv, ImageView downIv, int duration);


    }
}
