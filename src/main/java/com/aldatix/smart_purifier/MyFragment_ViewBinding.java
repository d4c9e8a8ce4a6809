/*
 * Binds MyFragment's views for Butter Knife: the constructor finds each view in the inflated
 * layout, stores it in the fragment's fields, and attaches a debounced click listener to five of
 * them that forwards to onViewClicked. The binding also keeps its own reference to each clickable
 * view, so unbind can remove the listeners after it has nulled the fragment's fields. A binding
 * can be unbound only once.
 */
package com.aldatix.smart_purifier;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, and a null value there marks the binding as already cleared.
     */
    public MyFragment target;

    /**
     * Kept separately from the fragment's fields so unbind can remove listeners from rows that
     * have no field.
     */
    public View logoutView;
    public View shopView;
    public View questionItemView;
    public View feedbackItemView;
    public View aboutUsView;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted description is used in that exception's message.
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nicknameTv'", TextView.class);
        target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
        // Looked up as a plain View first because the same view needs both a typed field and a
        // click listener. The shop row is handled the same way.
        View logoutTvView = Utils.findRequiredView(source, R.id.logout_tv, "field 'logoutTv' and method 'onViewClicked'");
        target.logoutTv = Utils.castView(logoutTvView, R.id.logout_tv, "field 'logoutTv'", TextView.class);
        logoutView = logoutTvView;
        // Each debounced listener passes the clicked view to onViewClicked, which tells the rows
        // apart by id.
        logoutTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.notifySwitch = Utils.findRequiredViewAsType(source, R.id.notifySwitch, "field 'notifySwitch'", SwitchCompat.class);
        View lifaairShopRlytView = Utils.findRequiredView(source, R.id.lifaair_shop_rlyt, "field 'lifaair_shop_rlyt' and method 'onViewClicked'");
        target.lifaair_shop_rlyt = Utils.castView(lifaairShopRlytView, R.id.lifaair_shop_rlyt, "field 'lifaair_shop_rlyt'", RelativeLayout.class);
        shopView = lifaairShopRlytView;
        lifaairShopRlytView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The question, feedback and about rows get only a click handler and no field on the
        // fragment.
        questionItemView = Utils.findRequiredView(source, R.id.question_item_rlyt, "method 'onViewClicked'");
        questionItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        feedbackItemView = Utils.findRequiredView(source, R.id.feedback_item_rlyt, "method 'onViewClicked'");
        feedbackItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        aboutUsView = Utils.findRequiredView(source, R.id.about_us_rlyt, "method 'onViewClicked'");
        aboutUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        // Calling unbind a second time fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarIv = null;
        target.nicknameTv = null;
        target.idTv = null;
        target.logoutTv = null;
        target.notifySwitch = null;
        target.lifaair_shop_rlyt = null;

        // The listeners capture the fragment, so they are removed to stop the views from holding
        // on to it.
        logoutView.setOnClickListener(null);
        logoutView = null;
        shopView.setOnClickListener(null);
        shopView = null;
        questionItemView.setOnClickListener(null);
        questionItemView = null;
        feedbackItemView.setOnClickListener(null);
        feedbackItemView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
    }
}
