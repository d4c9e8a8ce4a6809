/*
 * Item delegate that claims feedback entries whose source is 1 and binds each to a full-span row:
 * it loads an image from the "via" string in the "SP" preferences, keeps only the text after the
 * last ']' of the content, and shortens the creation time.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.my.feedback.bean.FeedbackListBean;

public class FeedbackItemBinder implements ItemViewDelegate<FeedbackListBean.ListBean> {

    @Override
    public int getLayoutId() {
        return R.layout.pop_right_layout;
    }

    @Override
    public boolean isForViewType(FeedbackListBean.ListBean item, int position) {
        return item.getSource() == 1;
    }

    @Override
    public void convert(ViewHolder holder, FeedbackListBean.ListBean data, int position) {
        Context context = holder.convertView.getContext();

        TextView text = holder.getView(R.id.contentTv);
        TextView timeTv = holder.getView(R.id.timeTv);

        ImageView viaIv = holder.getView(R.id.viaIV);

        ImageLoader.loadImage(viaIv, context, context.getSharedPreferences("SP",Context.MODE_PRIVATE).getString("via",""));

        StringBuilder sb = new StringBuilder();

        // Only the last piece is kept, so "a]b" gives "b". Trailing empty pieces are dropped by
        // split, so "a]b]" also gives "b", and the trailing-bracket check below turns it into
        // "b]".
        String[] s = data.getContent().split("]");
        for (int i = 0; i < s.length; i++) {
            if (i == s.length - 1) {
                sb.append(s[i]);
            }
            if (i > s.length - 1) {
                sb.append(StringUtils.newBuilder("]").append(s[i]).toString());
            }
        }

        // Content made only of ']' splits into no pieces and leaves the builder empty, so the
        // whole content is shown instead.
        if (sb.toString().equals("")) {
            sb.append(data.getContent());
        }

        if(data.getContent().length()>0&&data.getContent().charAt(data.getContent().length()-1)==']'){
            sb.append("]");
        }


        text.setText(sb.toString());

        // Drops everything from the first '.' on and turns each 'T' into a space; a value with no
        // '.' is kept whole.
        timeTv.setText(data.getCreate_time().split("\\.")[0].replace("T", " "));
    }

    @Override
    public boolean isFullSpan() {
        return true;
    }
}
