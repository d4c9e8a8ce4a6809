/*
 * RecyclerView adapter that shows a list of strings, each in a plain TextView built in code. It
 * starts with an empty list. setItems swaps in a non-null list and redraws every row. Each bound
 * row shows a shortened form of its string and gets a click listener tied to its position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter {
    public List<String> items;
    public OnItemClickListener clickListener;

    public TextListAdapter(List<String> items) {
        this.items = new ArrayList<String>();
    }

    public TextViewHolder createViewHolder(ViewGroup viewGroup) {
        TextView textView = new TextView(viewGroup.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the parent's width and is
        // as tall as its text.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        textView.setPadding(40, 10, 10, 10);
        textView.setTextColor(-1);
        textView.setTextSize(15.0f);
        return new TextViewHolder(textView);
    }

    public void setItems(List<String> list) {
        // A null list is ignored, leaving the current items and rows unchanged.
        if (list != null) {
            this.items = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        // only the part before "||" is shown, with "&&" turned into spaces
        String str = this.items.get(i).split("\\|\\|")[0].replaceAll("&&", "  ");
        textViewHolder.textView.setText(str);
        // Position i is fixed when the listener is made, so it reflects the adapter position at
        // this bind.
        textViewHolder.itemView.setOnClickListener(new TextItemClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        clickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView) view;
        }
    }
}
