/*
 * List adapter that shows each string as a tag view and styles the entry at selectedPosition
 * differently from the rest. setItems swaps the data and triggers a redraw. Assigning
 * selectedPosition directly does not refresh anything, so callers must also call
 * notifyDataSetChanged.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldatix.smart_purifier.R;

import java.util.List;

public class FeedbackTagAdapter extends BaseAdapter {
    public List<String> items;
    /**
     * -1 means no tag is selected, since no row position ever equals it.
     */
    public int selectedPosition = -1;

    public FeedbackTagAdapter(List<String> items) {
        this.items = items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids do not follow items across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses recycled rows: the holder is created once per inflated view and then fetched back
        // from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_tag_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tagText.setText(items.get(position));

        // 设置选中状态样式
        if (position == selectedPosition) {
            // Both branches set the colour and the background, because a recycled view may still
            // carry the other state's style.
            holder.tagText.setTextColor(parent.getContext().getResources().getColor(R.color.black));
            holder.tagText.setBackgroundResource(R.mipmap.feedback_pop_select); // 选中背景
        } else {
            holder.tagText.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_gray));
            holder.tagText.setBackgroundResource(R.drawable.feedback_pop_bottom_bg); // 未选中背景
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView tagText;

        public ViewHolder(View view) {
            tagText = view.findViewById(R.id.tagTv);
        }
    }
}
