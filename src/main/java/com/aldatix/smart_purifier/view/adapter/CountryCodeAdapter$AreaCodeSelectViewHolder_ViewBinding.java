package com.aldatix.smart_purifier.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatix.smart_purifier.R;

/**
 * The binding ButterKnife's processor writes for the area code row (it finds it by this name):
 * the row's three texts.
 */
public class CountryCodeAdapter$AreaCodeSelectViewHolder_ViewBinding implements Unbinder {
    private CountryCodeAdapter.AreaCodeSelectViewHolder target;

    public CountryCodeAdapter$AreaCodeSelectViewHolder_ViewBinding(CountryCodeAdapter.AreaCodeSelectViewHolder target, View source) {
        this.target = target;
        target.chineseNameTv = Utils.findRequiredViewAsType(source, R.id.chinese_name_tv, "field 'chineseNameTv'", TextView.class);
        target.abbreviationTv = Utils.findRequiredViewAsType(source, R.id.abbreviation_tv, "field 'abbreviationTv'", TextView.class);
        target.areaCodeTv = Utils.findRequiredViewAsType(source, R.id.area_code_tv, "field 'areaCodeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        CountryCodeAdapter.AreaCodeSelectViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.chineseNameTv = null;
        target.abbreviationTv = null;
        target.areaCodeTv = null;
    }
}
