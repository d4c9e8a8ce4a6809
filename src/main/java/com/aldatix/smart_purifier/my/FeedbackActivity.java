/*
 * Shows the feedback thread in a RecyclerView with two row kinds, above a type picker and a text
 * form. onCreate wires the views, then creates the presenter and loads the list. The presenter
 * answers through showFeedbackList, showError and onFeedbackEvent. A successful send clears the
 * text and reloads the list. The tag grid holds the selection, which submit reads.
 */
package com.aldatix.smart_purifier.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.my.feedback.bean.FeedbackListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FeedbackError;
import unnamed.FeedbackEvent;
import unnamed.FeedbackItemBinder;
import unnamed.FeedbackPresenter;
import unnamed.FeedbackReplyItemDelegate;
import unnamed.FeedbackTagAdapter;
import unnamed.FeedbackView;
import unnamed.ItemViewDelegate;
import unnamed.ViewHolder;

/**
 * Feedback: the user's thread with the replies, oldest first, and a form to add to it (a type
 * picked from the tags and a text). All requests go through FeedbackPresenter.
 */
public class FeedbackActivity extends AppBaseActivity implements FeedbackView {
    public FeedbackPresenter presenter;
    public FeedbackTagAdapter tagAdapter;
    public EditText contentEt;
    /**
     * The thread in display order, oldest first after showFeedbackList reverses it. The adapter
     * reads this list directly.
     */
    public final List<FeedbackListBean.ListBean> items = new ArrayList<>();
    /**
     * A delegate's position in this list is also its view type. Reordering the list changes which
     * layout each type inflates.
     */
    public final List<ItemViewDelegate<FeedbackListBean.ListBean>> delegates =
            Arrays.asList(new FeedbackItemBinder(), new FeedbackReplyItemDelegate());
    public final RecyclerView.Adapter<ViewHolder> listAdapter = new RecyclerView.Adapter<ViewHolder>() {
        // Returns the index of the first delegate that claims the item. If none claims it, the
        // first delegate (0) is used.
        @Override
        public int getItemViewType(int position) {
            for (int i = 0; i < delegates.size(); i++) {
                if (delegates.get(i).isForViewType(items.get(position), position)) {
                    return i;
                }
            }
            return 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is a delegate index from getItemViewType, so it picks that delegate's
            // layout.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(delegates.get(viewType).getLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Recomputes the type for this position, so the same delegate that chose the layout
            // also binds the row.
            delegates.get(getItemViewType(position)).convert(holder, items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText(R.string.feedback);
        findViewById(R.id.tbv_rl_left).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.feedback_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(listAdapter);
        GridView tags = findViewById(R.id.feedback_tag_gv);
        // The tag order here fixes which string a selected position stands for in submit.
        tagAdapter = new FeedbackTagAdapter(Arrays.asList(getString(R.string.feedback_tag_device),
                getString(R.string.feedback_tag_app), getString(R.string.feedback_tag_other)));
        tags.setAdapter(tagAdapter);
        // A tap only records the position and redraws the grid to show the choice; nothing is sent
        // yet.
        tags.setOnItemClickListener((parent, view, position, id) -> {
            tagAdapter.selectedPosition = position;
            tagAdapter.notifyDataSetChanged();
        });
        contentEt = findViewById(R.id.feedback_et);
        findViewById(R.id.feedback_submit_tv).setOnClickListener(v -> submit());
        // The presenter is made last because its callbacks use contentEt, tagAdapter and the list
        // adapter, which are all set up by this point.
        presenter = new FeedbackPresenter(this, this);
        presenter.loadFeedbackList();
    }

    /** Sends the text with the picked type; both are needed. */
    public void submit() {
        String content = contentEt.getText().toString().trim();
        // trim makes text of only spaces count as empty. A negative position means no tag has been
        // picked.
        if (tagAdapter.selectedPosition < 0 || TextUtils.isEmpty(content)) {
            showToast(getString(R.string.feedback_empty));
            return;
        }
        // Sends the tag's text, not its index.
        presenter.submitFeedback(tagAdapter.items.get(tagAdapter.selectedPosition), content);
    }

    /** The plugin lists the newest record first; the thread reads from the oldest. */
    @Override
    public void showFeedbackList(FeedbackListBean list) {
        items.clear();
        // A null list leaves the thread empty rather than keeping the old rows.
        if (list.getList() != null) {
            items.addAll(list.getList());
            Collections.reverse(items);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(FeedbackError error) {
        showToast(getString(R.string.feedback_failed) + " " + error);
    }

    /** May be called from a network thread; the screen is updated on the UI thread. */
    @Override
    public void onFeedbackEvent(FeedbackEvent event) {
        // Events other than SEND_FEEDBACK_SUCCESS are ignored. After a success the list is
        // reloaded, so the new entry appears in the thread.
        runOnUiThread(() -> {
            if (event == FeedbackEvent.SEND_FEEDBACK_SUCCESS) {
                contentEt.setText("");
                showToast(getString(R.string.feedback_sent));
                presenter.loadFeedbackList();
            }
        });
    }
}
