/*
 * Runs the account tab: it shows the avatar, nickname and id stored in the "SP" shared
 * preferences, a notification switch, and rows for feedback, about, shop and login or logout.
 * Views are bound in onCreateView, and onActivityCreated builds the QQ client and the WeChat API
 * that updateLoginState later tears down on logout, so that logout path needs onActivityCreated to
 * have run first. onResume refreshes the views from preferences and from the global
 * BaseAplication.loggedIn flag. onViewClicked routes the row taps. The text of the logout label
 * also serves as state, because a tap opens the sign-out dialog only when the label reads the
 * logout string.
 */
package com.aldatix.smart_purifier;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.api.app.UserMessageApi;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;

import com.lxj.xpopup.XPopup;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.smart_purifier.login.LoginActivity;
import com.aldatix.smart_purifier.my.AboutUsActivity;
import com.aldatix.smart_purifier.my.FeedbackActivity;
import com.aldatix.smart_purifier.my.LifaairWebActivity;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.FragmentResultCallback;
import unnamed.ImageLoader;
import unnamed.AccountCancelDialog;
import unnamed.LogoutConfirmListener;
import unnamed.MyFragmentModel;
import unnamed.Presenter;
import unnamed.QqAuthClient;
import unnamed.SdkUtils;
import unnamed.UnregisterCallback;
import unnamed.WxApi;
import unnamed.WxApiImpl;
import unnamed.SdkLog;

public class MyFragment extends BaseFragment {
    /**
     * Stays null until logout() builds a presenter. Each call to logout() replaces the previous
     * one.
     */
    public Presenter presenter;
    /**
     * Set in onActivityCreated. updateLoginState calls logout on it without a null check.
     */
    public QqAuthClient qqHelper;
    /**
     * Set in onActivityCreated. updateLoginState casts it to WxApiImpl and detaches it, so it must
     * be that implementation.
     */
    public WxApi wxApi;

    @BindView(R.id.avatar_iv)
    public ImageView avatarIv;
    @BindView(R.id.nickname_tv)
    public TextView nicknameTv;
    @BindView(R.id.id_tv)
    public TextView idTv;
    @BindView(R.id.logout_tv)
    public TextView logoutTv;
    @BindView(R.id.notifySwitch)
    public SwitchCompat notifySwitch;
    @BindView(R.id.lifaair_shop_rlyt)
    public RelativeLayout lifaair_shop_rlyt;


    public MyFragment() {
        new Handler();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both clients are built from the host activity, which is why they are created here and
        // not in the constructor.
        qqHelper = QqAuthClient.createInstance("YOUR_QQ_APP_ID", getActivity());
        wxApi = SdkUtils.createWxApi(getActivity(), "YOUR_WECHAT_APP_ID", true);
        ((WxApiImpl) wxApi).registerApp("YOUR_WECHAT_APP_ID");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);

        //通知权限
        notifySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only real taps leave the switch pressed. The setChecked calls in onResume, onCancel
            // and updateLoginState reach this listener too, and this check makes it ignore them.
            if (!buttonView.isPressed()) {
                return;
            }
            // A logged-out user may turn the switch off but not on. Turning it on shows the
            // first-login toast and flips it back, and that setChecked(false) is filtered by the
            // pressed check.
            if (!BaseAplication.loggedIn && isChecked) {
                Toast.makeText(getActivity(), getResources().getString(R.string.first_login), Toast.LENGTH_LONG).show();
                notifySwitch.setChecked(false);
            } else {
                //通知权限开关时主动提示用户设置界面
                showNotifyPopup(isChecked);
            }
        });
        return view;
    }

    /**
     * Picks the open or close title and message from isChecked. On confirm it sends the user to
     * the system notification settings, and on cancel it restores the switch to where it was
     * before the tap.
     */
    public final void showNotifyPopup(boolean isChecked) {
        String title = getString(isChecked ? R.string.apns_title_open : R.string.apns_title_close);
        String message = getString(isChecked ? R.string.apns_message_open : R.string.apns_message_close);

        //设置自定义布局
        CommonPopupView popupNotifyView = new CommonPopupView(getActivity(), title, message);
        popupNotifyView.setOnItemClickListener(new CommonPopupView.ItemClickListener() {
            @Override
            public void onConfirm() {
                Context context = getActivity();
                Intent localIntent = new Intent();
                //直接跳转到应用通知设置的代码：
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
                    localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    localIntent.putExtra("app_package", context.getPackageName());
                    localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                // Needed because the context comes from getActivity() inside a popup callback, and
                // the flag lets startActivity run as a new task.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            }

            @Override
            public void onCancel() {
                // 默认状态切换回来
                notifySwitch.setChecked(!isChecked);
            }
        });
        // Back and outside touches are disabled, so the popup can only close through confirm or
        // cancel. This keeps the switch consistent with one of the two handlers.
        new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popupNotifyView)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        //头像和昵称从SP读
        String avatartUrl = getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("via", "");
        AppUtils.log("MyFragment", "avatartUrl:" + avatartUrl);
        String nickName = getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("name", "");
        nicknameTv.setText(nickName);
        // A missing id defaults to 0, so the label then reads "id:0".
        int id = getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getInt("id", 0);
        idTv.setText("id:" + id);


        if (!BaseAplication.loggedIn) {
            // INVISIBLE rather than GONE keeps the layout space of the hidden name and id.
            idTv.setVisibility(View.INVISIBLE);
            nicknameTv.setVisibility(View.INVISIBLE);
            avatarIv.setImageResource(R.mipmap.default_avatar);
            notifySwitch.setChecked(false);
        } else {
            // An empty URL skips loading, so the ImageView keeps whatever image it already shows.
            if (!TextUtils.isEmpty(avatartUrl)) {
                ImageLoader.load(avatarIv, getActivity(), avatartUrl);
            }
            idTv.setVisibility(View.VISIBLE);
            nicknameTv.setVisibility(View.VISIBLE);

            // While logged in, the switch mirrors the app's actual notification permission, not
            // the user's last tap.
            notifySwitch.setChecked(AppUtils.isNotificationEnabled(getActivity()));
        }
        // onViewClicked compares this text with the logout string to decide whether the user is
        // logged in.
        logoutTv.setText(BaseAplication.loggedIn ? getResources().getString(R.string.logout_btn) : getResources().getString(R.string.login_title));
        lifaair_shop_rlyt.setVisibility(View.GONE);
    }

    public static void logout(MyFragment fragment) {
        // Builds a new model, callback and presenter on every call, stores the presenter on the
        // fragment, then starts it with load().
        MyFragmentModel model = new MyFragmentModel();
        FragmentResultCallback callback = new FragmentResultCallback(fragment);
        fragment.presenter = new Presenter(model, callback, fragment.getActivity(), MyFragment.class.getSimpleName());
        fragment.presenter.load();
    }

    /**
     * Applies a login-state change to the fragment's views. On logout it also clears the token,
     * unregisters push and ends the QQ/WeChat sessions.
     */
    public static void updateLoginState(MyFragment fragment, boolean loggedIn) {
        if (loggedIn) {
            // The logged-in branch reloads the avatar and shows the name, id and switch state the
            // same way onResume does.
            String avatartUrl = fragment.getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("via", "");
            AppUtils.log("MyFragment", "avatartUrl:" + avatartUrl);
            if (!TextUtils.isEmpty(avatartUrl)) {
                ImageLoader.load(fragment.avatarIv, fragment.getActivity(), avatartUrl);
            }
            fragment.idTv.setVisibility(View.VISIBLE);
            fragment.nicknameTv.setVisibility(View.VISIBLE);
            fragment.notifySwitch.setChecked(AppUtils.isNotificationEnabled(fragment.getActivity()));
        } else {
            // Clears the saved refresh token before the UI and the global flag change.
            AppUtils.saveString("refresh_token", "");
            fragment.idTv.setVisibility(View.INVISIBLE);
            fragment.nicknameTv.setVisibility(View.INVISIBLE);
            fragment.avatarIv.setImageResource(R.mipmap.default_avatar);
            // onResume and onViewClicked read this global flag, so clearing it makes them show the
            // logged-out screen.
            BaseAplication.loggedIn = false;
            fragment.logoutTv.setText(fragment.getResources().getString(R.string.login_title));

            // 注销推送
            MainApplication application = MainApplication.instance2;
            UserMessageApi.UnregisterAlipushRequest request = new UserMessageApi.UnregisterAlipushRequest();
            request.appId = "YOUR_XLINK_APP_ID";
            // Sends the current user id with the app id in the request. The call is queued, and
            // the rest of this branch runs without waiting for its result.
            XLinkRestful.getApplicationApi().postUserUnregisterAlipush(XLinkUserManager.getInstance().getUid(), request)
                    .enqueue(new UnregisterCallback(application));
            fragment.notifySwitch.setChecked(false);
            // Throws if onActivityCreated has not yet set qqHelper.
            fragment.qqHelper.logout();

            // detach the WeChat API and drop its lifecycle callbacks
            WxApiImpl wxApiImpl = (WxApiImpl) fragment.wxApi;
            SdkLog.d("MicroMsg.SDK.WXApiImplV10", "detach");
            // Marks the WeChat API instance as detached before its callbacks are removed.
            wxApiImpl.detached = true;
            // The lifecycle callbacks are a static shared object, so they are unregistered only
            // when they exist. They are removed from the Application behind whichever Activity or
            // Service the API holds.
            if (WxApiImpl.lifecycleCallbacks != null) {
                // Reads the API's context here because it is set to null only at the end of this
                // block.
                Context context = wxApiImpl.context;
                if (context instanceof Activity) {
                    ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(WxApiImpl.lifecycleCallbacks);
                } else if (context instanceof Service) {
                    ((Service) context).getApplication().unregisterActivityLifecycleCallbacks(WxApiImpl.lifecycleCallbacks);
                }
                WxApiImpl.LifecycleCallbacks callbacks = WxApiImpl.lifecycleCallbacks;
                // Removes any pending background or foreground runnables so they cannot run after
                // the detach.
                callbacks.handler.removeCallbacks(callbacks.backgroundRunnable);
                callbacks.handler.removeCallbacks(callbacks.foregroundRunnable);
                callbacks.context = null;
            }
            wxApiImpl.context = null;
        }
    }

    /**
     * Reached through the debounced listeners in MyFragment_ViewBinding and switches on the tapped
     * view's id.
     */
    @OnClick({R.id.question_item_rlyt, R.id.feedback_item_rlyt, R.id.about_us_rlyt, R.id.logout_tv, R.id.lifaair_shop_rlyt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.question_item_rlyt:
                AppUtils.showToast(getActivity(), "功能开发中...");
                break;
            case R.id.feedback_item_rlyt:
                if (BaseAplication.loggedIn) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                } else {
                    // Sets the global sdkVersionCode before opening login with a "TO" extra.
                    // Feedback uses 2 for both values, while the login label uses 0 and -1.
                    BaseAplication.sdkVersionCode = 2;
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("TO", 2));
                }
                break;
            case R.id.about_us_rlyt:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.logout_tv:
                //已登录，要退出
                if (logoutTv.getText().toString().equals(getResources().getString(R.string.logout_btn))) {
                    // Unlike the notification popup, this dialog can be closed with back or an
                    // outside touch.
                    new XPopup.Builder(getActivity())
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(new AccountCancelDialog(this,getActivity()))
                            .show();

                } else {
                    BaseAplication.sdkVersionCode = 0;
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("TO", -1));
                }


                break;
            case R.id.lifaair_shop_rlyt:
                // Opens the in-app web page with a fixed URL and the shop title passed as extras.
                Intent intent = new Intent(getActivity(), LifaairWebActivity.class);
                intent.putExtra("EXTRA_URL", "http://m.shop.example/weixin/index.html");
                intent.putExtra("EXTRA_TITLE", getString(R.string.show_shop));
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public static void showConfirmPopup(final MyFragment fragment, String title, String message, boolean cancelAccount) {

        // The cancelAccount flag goes unchanged to the confirm listener, which handles both popup
        // buttons.
        LogoutConfirmListener clickListener = new LogoutConfirmListener(fragment, cancelAccount);
        //设置自定义布局
        CommonPopupView popupView = new CommonPopupView(fragment.getActivity(), title, message);
        popupView.setOnItemClickListener(clickListener);

        // Back and outside taps can close this popup, so neither listener button is guaranteed to
        // run.
        new XPopup.Builder(fragment.getActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(popupView)
                .show();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
