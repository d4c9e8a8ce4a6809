/*
 * Shows feedback list entries whose source is 0 as full-span rows built from pop_left_layout. Each
 * row puts the localized feedback_reply text in front of the content and shows a trimmed creation
 * time.
 */
package unnamed;

import android.widget.TextView;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.my.feedback.bean.FeedbackListBean;

public class FeedbackReplyItemDelegate implements ItemViewDelegate<FeedbackListBean.ListBean> {

    @Override
    public int getLayoutId() {
        return R.layout.pop_left_layout;
    }

    @Override
    public boolean isForViewType(FeedbackListBean.ListBean itemData, int position) {
        // Any other source value is rejected by this delegate.
        return itemData.getSource() == 0;
    }

    @Override
    public boolean isFullSpan() {
        return true;
    }

    @Override
    public void convert(ViewHolder viewHolder, FeedbackListBean.ListBean data, int position) {
        // The layout must hold TextViews with ids contentTv and timeTv; otherwise these casts fail
        // at runtime.
        TextView content = (TextView) viewHolder.getView(R.id.contentTv);
        TextView timeTv = (TextView) viewHolder.getView(R.id.timeTv);

        content.setText(viewHolder.itemView.getContext().getResources().getString(R.string.feedback_reply) + data.getContent());
        // Drop fractional seconds and the ISO 'T' separator
        timeTv.setText(data.getCreate_time().split("\\.")[0].replace("T", " "));
    }
}
