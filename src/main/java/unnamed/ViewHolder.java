package unnamed;

import android.view.View;

/** The name the feedback list's binders use for ItemHolder, with their member names. */
public class ViewHolder extends ItemHolder {
    public final View convertView;

    public ViewHolder(View itemView) {
        super(itemView);
        // The same view the holder wraps, under the name the binders use.
        this.convertView = itemView;
    }

    public <V extends View> V getView(int id) {
        return findView(id);
    }
}
