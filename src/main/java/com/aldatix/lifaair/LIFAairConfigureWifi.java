/*
 * Walks the user through sending the phone's current Wi-Fi SSID and a typed password to a device
 * through the "EasyConfig" command, and lets the user cancel it. The stepState field drives every
 * click on the next and cancel buttons: DISCONNECT rechecks Wi-Fi, INIT leads to INPUT, INPUT
 * starts configuring and enters PROGRAM, and a failed result leads to ERROR, from which retry
 * returns to INIT. Commands run on new threads through wifiHelper.netClient; their callbacks set
 * shared boolean flags and then post a message to uiHandler, which changes the views. After a
 * successful result a CloudConnectRunnable is posted with a delay, and an UPDATE_CLOUD_BACK
 * message finishes with RESULT_OK.
 */
package com.aldatix.lifaair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ByteUtils;
import unnamed.CloudConnectRunnable;
import unnamed.DeviceController;
import unnamed.DrawableRes;
import unnamed.GpsCancelListener;
import unnamed.GpsSettingsListener;
import unnamed.LayoutResources;
import unnamed.PasswordStore;
import unnamed.PopupItemClickListener;
import unnamed.EasyConfigCallback;
import unnamed.ShapeResources;
import unnamed.LifaairStringResourceIds;
import unnamed.ViewIds;
import unnamed.WifiListPopup;

public class LIFAairConfigureWifi extends LIFAirBaseActivity implements View.OnClickListener {

	/**
	 * Looks up a stored password by SSID in loadSavedPassword; created in init before initData
	 * needs it.
	 */
	public PasswordStore mPw;
	/**
	 * SSID read from wifiHelper, shown in the name and tip views and sent as the "ssid" parameter.
	 */
	public String wifiName;
	/**
	 * Starts at STATUS_INIT, but initData always overwrites it with INIT or DISCONNECT before
	 * any click is handled.
	 */
	public int stepState = AibConfig.STATUS_INIT;// 当前步骤
	public ImageView mWifi;
	public ImageView mCircle1;
	public ImageView mCircle2;
	public ImageView mCircle3;
	public TextView mWifiName;
	public EditText mWifiPw;
	public TextView mQX;
	public TextView mXYB;
	/**
	 * True while the password is shown in plain text; toggled by the eye button and re-applied
	 * when a saved password loads.
	 */
	public Boolean isShow = false;
	public TextView mConnetStaus;
	public ImageView right;
	public WifiListPopup popup;
	public List<String> savedSsids;
	/**
	 * Tracks whether the saved-network popup is open, so the arrow row alternates between building
	 * it and dismissing it.
	 */
	public boolean wifiListShown = false;
	public DeviceController wifiHelper;
	/**
	 * Both are filled inside the EasyConfig callback by reading wifiName and the password box at
	 * that moment, not taken from the values that were sent.
	 */
	public String connectedSsid;
	public String connectedPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_configure_wifi);
	}

	@Override
	public void init() {

		mPw = new PasswordStore(LIFAairConfigureWifi.this);
		ll_noinput = findViewById(ViewIds.ll_noinput_new);
		mWifi = (ImageView) findViewById(ViewIds.iv_wifi_new);
		ll_Cirle = findViewById(ViewIds.ll_cirle_new);
		mCircle1 = (ImageView) findViewById(ViewIds.iv_circle_one_new);
		mCircle2 = (ImageView) findViewById(ViewIds.iv_circle_two_new);
		mCircle3 = (ImageView) findViewById(ViewIds.iv_circle_three_new);
		mWifiName = (TextView) findViewById(ViewIds.tv_wifi_name_new);
		mWifiPw = (EditText) findViewById(ViewIds.edit_wifi_pw_new);
		mWifiPw.setTypeface(Typeface.DEFAULT);
		mWifiPw.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		mQX = (TextView) findViewById(ViewIds.tv_qx_config_new);
		mQX.setOnClickListener(this);
		mXYB = (TextView) findViewById(ViewIds.tv_next_config_new);
		mXYB.setOnClickListener(this);
		inputWifi = findViewById(ViewIds.ll_input_new);
		mConnetStaus = (TextView) findViewById(ViewIds.tv_connet_new);
		success = (ImageView) findViewById(ViewIds.iv_connet_success_new);
		error = findViewById(ViewIds.ll_haveproblem_new);
		error.setOnClickListener(this);
		mConnetStaus = (TextView) findViewById(ViewIds.tv_connet_new);
		ll_Cirle = findViewById(ViewIds.ll_cirle_new);
		right = (ImageView) findViewById(ViewIds.iv_arrows_connet_new);
		findViewById(ViewIds.ll_arrows_connent_new).setOnClickListener(this);
		showconfiguration = findViewById(ViewIds.ll_show_configure_new);
		mIvPwEye = (ImageView) findViewById(ViewIds.iv_show_configure_new);
		showconfiguration.setOnClickListener(this);
		mTipText = (TextView) findViewById(ViewIds.tv_tishi_connet_new);
		mWifiLayout = findViewById(ViewIds.rl_wifi_connet_new);
		mInputLayout = findViewById(ViewIds.ll_input_wifi_new);
		// The popup is created once here and reused on every open of the saved-network list.
		popup = new WifiListPopup(LIFAairConfigureWifi.this);
		popup.setOnItemClickListener(new PopupItemClickListener(this));

		// Runs last because it sets the visibility and text of the views found above.
		initData();
	}

	public View ll_noinput;
	public View inputWifi;// 新增的输入布局
	public ImageView success;
	public View error;
	public TextView mTipText;
	public View showconfiguration;
	public ImageView mIvPwEye;// 展示密码按钮
	public View mWifiLayout;
	public View mInputLayout;// 输入列表布局
	public View ll_Cirle;

	/** 加载wifi名称 */
	private void loadWifiName() {
		wifiName = wifiHelper.getWifiSsid();
		System.out.println("wifi名称" + wifiName);
		mWifiName.setText(wifiName);
	}

	/**
	 * An empty stored value counts as no password: the eye state's transformation is re-applied
	 * only for a non-empty one, but the text is set either way, so an empty value clears the box.
	 */
	public void loadSavedPassword() {
		// 取出存储的密码 不为空则显示
		String savedPassword = mPw.getPassword(wifiName);
		System.out.println("取出的wifi密码***");
		if (!savedPassword.equals("")) {
			if (isShow) {
				mWifiPw.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				mIvPwEye.setImageResource(DrawableRes.dot);
			} else {
				mWifiPw.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				mIvPwEye.setImageResource(DrawableRes.abc);
			}
		}
		mWifiPw.setText(savedPassword);
	}

	/**
	 * Picks the first step from whether the Wi-Fi network is available: INIT with the SSID and
	 * saved password loaded, or DISCONNECT with a prompt and the button labelled to acknowledge.
	 */
	private void initData() {
		System.out.println("test:initData");
		wifiHelper = new DeviceController(this);
		NetworkInfo networkInfo = ((ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null ? networkInfo.isAvailable() : false) {
			boolean gpsEnable;
			// Below API 23 the location check is skipped and treated as enabled; otherwise the
			// "gps" provider must be on before the SSID is read.
			if (Build.VERSION.SDK_INT < 23) {
				gpsEnable = true;
			} else {
				LocationManager locationManager = ((LocationManager) this
						.getSystemService(Context.LOCATION_SERVICE));
				gpsEnable = locationManager != null ? locationManager
						.isProviderEnabled("gps") : false;
			}
			if (!gpsEnable) {
				String gotoSettingsBtn = (String) getText(LifaairStringResourceIds.btn_goto_settings);
				// show() does not block, so the INIT setup below runs at once; when this dialog is
				// shown wifiName has not yet been read at that point, and the saved-password
				// lookup uses whatever value it holds.
				new AlertDialog.Builder(this)
						.setTitle(getString(LifaairStringResourceIds.title_tip))
						.setMessage(getString(LifaairStringResourceIds.message_open_gps))
						.setNegativeButton(
								getText(LifaairStringResourceIds.cancel),
								new GpsCancelListener(this))
						.setPositiveButton(gotoSettingsBtn,
								new GpsSettingsListener(this))
						.setCancelable(false).show();
			} else {
				loadWifiName();
			}
			// 若已连接
			stepState = AibConfig.STATUS_INIT;
			ll_Cirle.setVisibility(View.VISIBLE);
			loadSavedPassword();
			inputWifi.setVisibility(View.VISIBLE);
			ll_noinput.setVisibility(View.GONE);
			mConnetStaus.setVisibility(View.GONE);
			mXYB.setText(getResources().getString(LifaairStringResourceIds.str_next_step));
		} else {
			// 未连接
			stepState = AibConfig.STATUS_DISCONNECT;
			ll_Cirle.setVisibility(View.INVISIBLE);
			inputWifi.setVisibility(View.GONE);
			ll_noinput.setVisibility(View.VISIBLE);
			mConnetStaus.setVisibility(View.VISIBLE);
			mConnetStaus.setText(getResources().getString(
					LifaairStringResourceIds.str_tishi2_connet));
			mXYB.setText(getResources().getString(LifaairStringResourceIds.str_knowing));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Re-reads the SSID on return with this request code, whatever the result code.
		case REQUEST_CODE_OPEN_GPS:
			System.out.println("onActivityResult REQUEST_CODE_OPEN_GPS");
			loadWifiName();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Cancel button: in INPUT it steps back to INIT, in PROGRAM it asks the device to cancel,
		// and in any other state it finishes with RESULT_CANCELED.
		if (id == ViewIds.tv_qx_config_new) {
			if (stepState == AibConfig.STATUS_INPUT) {
				stepState = AibConfig.STATUS_INIT;
				mWifi.setImageResource(DrawableRes.wifi_a);
				mWifi.setAnimation(null);
				mXYB.setVisibility(View.VISIBLE);
				inputWifi.setVisibility(View.VISIBLE);
				ll_noinput.setVisibility(View.GONE);
				mConnetStaus.setVisibility(View.GONE);
				mXYB.setText(getResources().getString(LifaairStringResourceIds.str_next_step));
				mTipText.setText(ByteUtils.formatText(getResources().getString(
						LifaairStringResourceIds.str_tishi_connet)));
				mCircle1.setImageResource(DrawableRes.circle_a);
				mCircle2.setImageResource(DrawableRes.circle_b);
				mCircle3.setImageResource(DrawableRes.circle_b);
			} else if (stepState == AibConfig.STATUS_PROGRAM) {
				// Set before the request so a configuring result that still arrives is ignored by
				// uiHandler.
				cancelling = true;
				mConnetStaus.setText(getResources().getString(
						LifaairStringResourceIds.str_cancleing));
				Thread thread = new Thread(new Runnable() {
					public void run() {
						wifiHelper.netClient.handleCommand("EasyConfigCancel", null,
								new EasyConfigCallback() {
									@Override
									public void onResult(String responseContent) {
										JsonObject jobject = new JsonParser()
												.parse(responseContent)
												.getAsJsonObject();
										int status = jobject.get("status")
												.getAsInt();
										// Status 0 means the cancel worked; the flag is written
										// before the message is sent, so the handler reads the new
										// value.
										if (status == 0) {
											cancelSucceeded = true;
										} else {
											cancelSucceeded = false;
										}
										uiHandler
												.sendEmptyMessage(AibConfig.UPDATE_CANCLE_CONFIGURE);
									}
								});
					}
				});
				thread.start();

			} else {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

		} else if (id == ViewIds.tv_next_config_new) {

			// Next button, named by its view id; what it does depends only on stepState.
			try {
				if (stepState == AibConfig.STATUS_INIT) {
					// INIT to INPUT: hides the password form and shows the SSID so the user can
					// confirm before sending.
					stepState = AibConfig.STATUS_INPUT;
					inputWifi.setVisibility(View.GONE);
					ll_noinput.setVisibility(View.VISIBLE);
					mConnetStaus.setText(getResources().getString(
							LifaairStringResourceIds.str_connet));
					mConnetStaus.setVisibility(View.VISIBLE);
					mXYB.setText(getResources().getString(
							LifaairStringResourceIds.str_yi_an_connet));
					mTipText.setText(wifiName);
					mCircle1.setImageResource(DrawableRes.circle_a);
					mCircle2.setImageResource(DrawableRes.circle_a);
					mCircle3.setImageResource(DrawableRes.circle_b);
				} else if (stepState == AibConfig.STATUS_INPUT) {// 输入密码。点击连接。先判断成功或失败。在跳转
					// Resetting cancelling lets the result of this new attempt reach the handler
					// even after an earlier cancel.
					cancelling = false;
					stepState = AibConfig.STATUS_PROGRAM;
					mConnetStaus.setText(getResources().getString(
							LifaairStringResourceIds.str_conneting));
					// Blinks the Wi-Fi icon from full to 0.2 alpha over 1000 ms, reversing
					// forever, until a later step clears the animation.
					AlphaAnimation anim = new AlphaAnimation(1f, 0.2f);
					anim.setDuration(1000);
					anim.setRepeatCount(Animation.INFINITE);
					anim.setRepeatMode(Animation.REVERSE);
					mWifi.startAnimation(anim);
					// Hiding the next button leaves only cancel while configuring.
					mXYB.setVisibility(View.GONE);
					inputWifi.setVisibility(View.GONE);
					ll_noinput.setVisibility(View.VISIBLE);
					mTipText.setText(wifiName);
					mCircle1.setImageResource(DrawableRes.circle_a);
					mCircle2.setImageResource(DrawableRes.circle_a);
					mCircle3.setImageResource(DrawableRes.circle_a);
					Thread thread = new Thread(new Runnable() {
						public void run() {
							String ssid = wifiName;
							// The password is read from the text box on the worker thread, at the
							// moment the thread runs.
							String password = mWifiPw.getText().toString();
							EasyConfigCallback callback = new EasyConfigCallback() {
								@Override
								public void onResult(String responseContent) {
									AppUtils.log("Let easyConfig",
											responseContent);
									JsonObject jobject = new JsonParser()
											.parse(responseContent)
											.getAsJsonObject();
									int status = jobject.get("status")
											.getAsInt();
									// A JSON "status" of 0 marks success; any other integer is a
									// failure.
									if (status == 0) {
										// 配网成功
										easyConfigSucceeded = true;
									} else {
										easyConfigSucceeded = false;
									}
									connectedSsid = wifiName;
									connectedPassword = mWifiPw
											.getText().toString();
									System.out.println("获取的ssid"
											+ connectedSsid
											+ "获取的密码***");
									uiHandler
											.sendEmptyMessage(AibConfig.UPDATE_DEVICE_CONFIGURE);
								}
							};
							// Builds a body such as
							// {"ssid":"Home","password":"abc","timeout":60,"pid":"","version":"2"}
							// for the "EasyConfig" command.
							JsonObject params = new JsonObject();
							params.addProperty("ssid", ssid);
							params.addProperty("password", password);
							params.addProperty("timeout", 60);
							params.addProperty("pid", "");
							params.addProperty("version", "2");
							wifiHelper.netClient.handleCommand("EasyConfig",
									params.toString(), callback);
						}
					});
					thread.start();

				} else if (stepState == AibConfig.STATUS_DISCONNECT) {// 已断开连接.获取wifi。判断当前wifi是否可用。检查输入框配置

					// From DISCONNECT the check is repeated: Wi-Fi available moves to INIT with
					// the SSID reloaded (no location check here); otherwise the same disconnected
					// view is drawn again.
					NetworkInfo networkInfo = ((ConnectivityManager) this
							.getSystemService(Context.CONNECTIVITY_SERVICE))
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (networkInfo != null ? networkInfo.isAvailable()
							: false) {
						stepState = AibConfig.STATUS_INIT;
						wifiName = wifiHelper.getWifiSsid();
						System.out.println("wifi名称" + wifiName);
						mWifiName.setText(wifiName);
						loadSavedPassword();
						ll_Cirle.setVisibility(View.VISIBLE);
						inputWifi.setVisibility(View.VISIBLE);
						ll_noinput.setVisibility(View.GONE);
						mConnetStaus.setVisibility(View.GONE);
						mXYB.setText(getResources().getString(
								LifaairStringResourceIds.str_next_step));

					} else {
						stepState = AibConfig.STATUS_DISCONNECT;
						ll_Cirle.setVisibility(View.INVISIBLE);
						inputWifi.setVisibility(View.GONE);
						ll_noinput.setVisibility(View.VISIBLE);
						mConnetStaus.setVisibility(View.VISIBLE);
						mConnetStaus.setText(getResources().getString(
								LifaairStringResourceIds.str_tishi2_connet));
						mXYB.setText(getResources().getString(
								LifaairStringResourceIds.str_knowing));
					}
				} else if (stepState == AibConfig.STATUS_ERROR) {
					// Retry after a failure: with Wi-Fi it resets icon, labels, circles and the
					// error panel to the INIT look; without it falls back to DISCONNECT.
					NetworkInfo networkInfo = ((ConnectivityManager) this
							.getSystemService(Context.CONNECTIVITY_SERVICE))
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (networkInfo != null ? networkInfo.isAvailable()
							: false) {
						stepState = AibConfig.STATUS_INIT;// 可用，转到重试状态
						ll_Cirle.setVisibility(View.VISIBLE);
						wifiName = wifiHelper.getWifiSsid();
						System.out.println("wifi名称" + wifiName);
						mWifiName.setText(wifiName);
						loadSavedPassword();
						mWifi.setImageResource(DrawableRes.wifi_a);
						mWifi.setAnimation(null);
						mXYB.setVisibility(View.VISIBLE);
						mXYB.setText(getResources().getString(
								LifaairStringResourceIds.str_next_step));
						inputWifi.setVisibility(View.VISIBLE);
						ll_noinput.setVisibility(View.GONE);
						// Puts back the label that the failure branch replaced with the give-up
						// text.
						mQX.setText(getResources().getString(LifaairStringResourceIds.str_qx));// 取消
						error.setVisibility(View.GONE);
						mConnetStaus.setVisibility(View.GONE);
						mCircle1.setImageResource(DrawableRes.circle_a);
						mCircle2.setImageResource(DrawableRes.circle_b);
						mCircle3.setImageResource(DrawableRes.circle_b);
						mTipText.setText(ByteUtils.formatText(getResources().getString(
								LifaairStringResourceIds.str_tishi_connet)));
					} else {
						stepState = AibConfig.STATUS_DISCONNECT;
						ll_Cirle.setVisibility(View.INVISIBLE);
						inputWifi.setVisibility(View.GONE);
						ll_noinput.setVisibility(View.VISIBLE);
						mConnetStaus.setVisibility(View.VISIBLE);
						mConnetStaus.setText(getResources().getString(
								LifaairStringResourceIds.str_tishi2_connet));
						mXYB.setText(getResources().getString(
								LifaairStringResourceIds.str_knowing));
					}
				}
			} catch (Exception e) {
				e.getMessage();
			}

		} else if (id == ViewIds.ll_arrows_connent_new) {
			if (!wifiListShown) {
				wifiListShown = true;
				right.setImageResource(DrawableRes.arrows_b);
				// Builds the drop-down from the phone's configured networks; startScan only starts
				// a scan and does not wait for it.
				WifiManager wifiManager = (WifiManager) wifiHelper.context
						.getSystemService(Context.WIFI_SERVICE);
				wifiManager.getConnectionInfo();
				wifiManager.startScan();
				wifiManager.getConnectionInfo();
				// 已配网列表
				List<WifiConfiguration> configuredNetworks = wifiManager
						.getConfiguredNetworks();
				wifiHelper.savedSsids = new ArrayList<String>();
				for (int i = 0; i < configuredNetworks.size(); i++) {
					// Configured SSIDs carry surrounding quotes, so "\"Home\"" becomes Home before
					// it is compared with wifiName.
					String replace = configuredNetworks.get(i).SSID.replace("\"", "");
					wifiHelper.savedSsids.add(replace);
				}
				savedSsids = wifiHelper.savedSsids;
				// 列表中去掉当前wifi
				for (int i = 0; i < savedSsids.size(); i++) {
					if (savedSsids.get(i).equals(wifiName)) {
						savedSsids.remove(i);
						break;
					}
				}
				// Items are appended to popup.items, which is kept across openings.
				for (int i = 0; i < savedSsids.size(); i++) {
					popup.items.add(savedSsids.get(i));
				}
				// 显示位置
				popup.popupWindow.showAsDropDown(mInputLayout, 2, 0);
				popup.popupWindow.setFocusable(false);
				popup.popupWindow.setOutsideTouchable(true);
				popup.popupWindow.update();
				// The row's background changes while the list is open and is restored on the
				// second click.
				mWifiLayout.setBackgroundResource(ShapeResources.shape_white_70_item_top);
			} else {
				wifiListShown = false;
				popup.popupWindow.dismiss();
				right.setImageResource(DrawableRes.arrows_a);
				mWifiLayout.setBackgroundResource(ShapeResources.shape_white_70);
			}

		} else if (id == ViewIds.ll_show_configure_new) {
			// 控制眼睛和密码框显示事件
			if (isShow) {
				mWifiPw.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				mIvPwEye.setImageResource(DrawableRes.abc);
				isShow = false;
			} else {
				mWifiPw.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				mIvPwEye.setImageResource(DrawableRes.dot);
				isShow = true;
			}
		}
	}

	public static final int REQUEST_CODE_OPEN_GPS = 1;
	/**
	 * These flags are written in command callbacks and read in uiHandler; each is set before the
	 * matching message is sent.
	 */
	public boolean easyConfigSucceeded = false;// 一键配网是否成功
	public boolean cancelSucceeded = false; // 取消上一条配网数据是否成功
	public boolean cancelling = false;// 是否正要取消配网
	@SuppressLint("HandlerLeak")
	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == AibConfig.UPDATE_DEVICE_CONFIGURE) {// 更新配网状态
				// A result is dropped while cancelling is true, so a cancel in progress is not
				// overwritten by a late success or failure.
				if (!cancelling) {
					if (easyConfigSucceeded) {
						mConnetStaus.setText(getResources().getString(
								LifaairStringResourceIds.str_ruyun));
						System.out.println("连接入云");
						// On success the status text changes and a CloudConnectRunnable is run
						// after 4000 ms.
						uiHandler.postDelayed(new CloudConnectRunnable(
								LIFAairConfigureWifi.this), 4000);
					} else {
						// 配网失败
						stepState = AibConfig.STATUS_ERROR;
						mWifi.setImageResource(DrawableRes.wifi_b);
						mWifi.setAnimation(null);
						mXYB.setVisibility(View.VISIBLE);
						mXYB.setText(getResources().getString(
								LifaairStringResourceIds.str_retry));// 重试
						mQX.setVisibility(View.VISIBLE);
						mQX.setText(getResources().getString(
								LifaairStringResourceIds.str_give_up));// 放弃
						inputWifi.setVisibility(View.GONE);
						ll_noinput.setVisibility(View.VISIBLE);
						mConnetStaus.setAnimation(null);
						mConnetStaus.setText(getResources().getString(
								LifaairStringResourceIds.str_connet_fail));
						mCircle1.setImageResource(DrawableRes.circle_a);
						mCircle2.setImageResource(DrawableRes.circle_a);
						mCircle3.setImageResource(DrawableRes.circle_a);
						success.setVisibility(View.GONE);
						error.setVisibility(View.VISIBLE);
					}
				}
			}
			// Whenever this message arrives the activity returns RESULT_OK and closes.
			if (msg.what == AibConfig.UPDATE_CLOUD_BACK) {
				LIFAairConfigureWifi.this.setResult(Activity.RESULT_OK);
				finish();
			}
			if (msg.what == AibConfig.UPDATE_CANCLE_CONFIGURE) {
				// Only a successful cancel restores the INPUT look; otherwise stepState stays
				// PROGRAM with cancelling still true.
				if (cancelSucceeded) {
					stepState = AibConfig.STATUS_INPUT;
					inputWifi.setVisibility(View.GONE);
					ll_noinput.setVisibility(View.VISIBLE);
					mConnetStaus.setText(getResources().getString(
							LifaairStringResourceIds.str_connet));
					mConnetStaus.setVisibility(View.VISIBLE);
					mXYB.setText(getResources().getString(
							LifaairStringResourceIds.str_yi_an_connet));
					mTipText.setText(wifiName);
					mXYB.setVisibility(View.VISIBLE);
					mCircle1.setImageResource(DrawableRes.circle_a);
					mCircle2.setImageResource(DrawableRes.circle_a);
					mCircle3.setImageResource(DrawableRes.circle_b);
					mWifi.setImageResource(DrawableRes.wifi_a);
					mWifi.setAnimation(null);
				}
			}
		}

	};
	public int retryDelay = 1000;

	/**
	 * Step codes and message codes are separate sets; STATUS_INIT and UPDATE_DEVICE_CONFIGURE are
	 * both 1, so stepState is compared only with STATUS_ values and msg.what only with UPDATE_
	 * values.
	 */
	public static class AibConfig {
		// 配网状态
		public static final int STATUS_INIT = 1;// 己连接未输入密码
		public static final int STATUS_INPUT = 2;// 输入密码为确定（开始连接）
		public static final int STATUS_PROGRAM = 3;// 连接中
		public static final int STATUS_DISCONNECT = 0;// 断开连接
		public static final int STATUS_ERROR = 4;// 失败重试

		// 更新一键配网状态
		public static final int UPDATE_DEVICE_CONFIGURE = 1;
		public static final int UPDATE_CLOUD_BACK = 2;
		public static final int UPDATE_CANCLE_CONFIGURE = 3;
	}
}
