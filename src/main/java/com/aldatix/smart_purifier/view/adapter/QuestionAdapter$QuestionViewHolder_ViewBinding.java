/*
 * Connects a question row holder to its number, title, arrow and answer views by id; unbind
 * releases those references from the holder.
 */
package com.aldatix.smart_purifier.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatix.smart_purifier.R;

  public class QuestionAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
    public QuestionAdapter.QuestionViewHolder target;
  
    public QuestionAdapter$QuestionViewHolder_ViewBinding(
        QuestionAdapter.QuestionViewHolder target, View source) {
      this.target = target;
  
      // Each lookup throws if its id is absent from the row view or the view has the wrong type,
      // so the row layout must contain all four.
      target.orderTv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'orderTv'", TextView.class);
      target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.downIv = Utils.findRequiredViewAsType(source, R.id.down_iv, "field 'downIv'", ImageView.class);
      target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    }
  
    @Override
    public void unbind() {
      QuestionAdapter.QuestionViewHolder target = this.target;
      // The target is cleared first, so a repeated unbind throws instead of nulling the fields a
      // second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;
  
      target.orderTv = null;
      target.titleTv = null;
      target.downIv = null;
      target.contentTv = null;
    }
  }
