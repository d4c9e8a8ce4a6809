/*
 * Wires an area-code row holder to its three text views: the constructor looks up each view by id
 * under the given root view and assigns it to the holder, and unbind sets those fields back to
 * null.
 */
package com.aldatix.smart_purifier.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatix.smart_purifier.R;

  public class CountryCodeAdapter$AreaCodeSelectViewHolder_ViewBinding implements Unbinder {
    public CountryCodeAdapter.AreaCodeSelectViewHolder target;
  
    public CountryCodeAdapter$AreaCodeSelectViewHolder_ViewBinding(
        CountryCodeAdapter.AreaCodeSelectViewHolder target, View source) {
      this.target = target;
  
      // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not a
      // TextView, so the row layout must contain all three ids.
      target.chineseNameTv = Utils.findRequiredViewAsType(source, R.id.chinese_name_tv, "field 'chineseNameTv'", TextView.class);
      target.abbreviationTv = Utils.findRequiredViewAsType(source, R.id.abbreviation_tv, "field 'abbreviationTv'", TextView.class);
      target.areaCodeTv = Utils.findRequiredViewAsType(source, R.id.area_code_tv, "field 'areaCodeTv'", TextView.class);
    }
  
    @Override
    public void unbind() {
      CountryCodeAdapter.AreaCodeSelectViewHolder target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;
  
      target.chineseNameTv = null;
      target.abbreviationTv = null;
      target.areaCodeTv = null;
    }
  }
