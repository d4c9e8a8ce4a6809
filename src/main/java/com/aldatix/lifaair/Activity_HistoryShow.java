/*
 * Shows a device's history charts and lets the user share a snapshot of them as an image. init
 * reads the "mac" and "sign_to_show" intent extras and builds the list of chart series
 * descriptors, whose middle two depend on "sign_to_show". It adds a MyHistogramView for that list
 * and starts a background HistoryFetchTask that shares the presenter and DeviceController. The
 * presenter keeps this activity as its host and the controller as its chartSource, and onDestroy
 * sets its stopped flag. For sharing, the share icon opens a bottom popup whose entries are
 * handled by listener classes given this activity. saveHistogramPng renders the chart to a PNG
 * file, and sendShareImage turns a PNG path into a request sent through wxApi, which init creates
 * and registers.
 */
package com.aldatix.lifaair;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldatix.lifaair.model.HistogramObj;
import com.aldatix.lifaair.view.MyHistogramView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import unnamed.DeviceController;
import unnamed.HistoryCloseClickListener;
import unnamed.HistoryPresenter;
import unnamed.HistoryFetchTask;
import unnamed.HistoryShowClickListener;
import unnamed.LayoutResources;
import unnamed.SdkLog;
import unnamed.ShareApi;
import unnamed.ShareApiFactory;
import unnamed.ShareImageObject;
import unnamed.ShareMediaMessage;
import unnamed.ShareMessageRequest;
import unnamed.ShareTimelineClickListener;
import unnamed.LifaairStringResourceIds;
import unnamed.ViewIds;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class Activity_HistoryShow extends LIFAirBaseActivity implements HistoryPresenter.HistoryHost {
	public LinearLayout bigView;
	// Created in init and given to both the presenter, as chartSource, and the fetch task, so both
	// work with the same instance.
	public DeviceController dataHandler;
	public ImageView shareIcon;
	// Built on the first tap of the share icon and reused for later taps.
	public PopupWindow sharePopup;
	public HistoryPresenter presenter;
	// Device address from the "mac" intent extra, passed to the fetch task.
	public String mac;
	/**
	 * 显示哪一项数据
	 */
	public int signType;
	// Must already be laid out with a non-zero size before saveHistogramPng runs, since
	// Bitmap.createBitmap throws on a zero width or height.
	public MyHistogramView histogramView;
	// Set at the end of init, and sendShareImage sends through it, so init must have run before
	// any share.
	public ShareApi wxApi;

	public Activity_HistoryShow() {
		new Random();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_historyshow);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// presenter is assigned only in init, so this relies on init having run first.
		presenter.stopped = true;
	}

	// Builds an image share request from the PNG at imgPath. The source bitmap is recycled once
	// the thumbnail exists, so it must not be used after that point. Nothing is shared when no
	// image could be saved or decoded.
	public static void sendShareImage(Activity_HistoryShow show, int type, String imgPath) {
		Bitmap bmp = BitmapFactory.decodeFile(imgPath);
		if (bmp == null) return;
		ShareImageObject imgObj = new ShareImageObject(bmp);

		ShareMediaMessage msg = new ShareMediaMessage(imgObj);

		// The thumbnail is a quarter of each side, computed with integer division, so 1080x1920
		// gives 270x480.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 4,
				bmp.getHeight() / 4, true);
		bmp.recycle();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// If compressing fails, only thumbData stays unset and the request is still sent.
			thumbBmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			msg.thumbData = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.error("MicroMsg.SDK.WXMediaMessage", "put thumb failed", null);
		}

		ShareMessageRequest req = new ShareMessageRequest();
		// The millisecond timestamp makes each call's transaction id distinct.
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		// A type of 0 selects scene 0, and every other value, negatives included, selects 1.
		req.scene = type == 0 ? 0 : 1;
		boolean fla = show.wxApi.sendRequest(req);
		System.out.println("fla=" + fla);
	}

	// Returns the external storage root plus "/appfiles/", with its trailing slash, creating the
	// directories when they are absent.
	public String getSaveDir() {
		String dirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/appfiles/";
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dirPath;
	}

	@SuppressLint("WrongCall")
	public String saveHistogramPng() {
		// The bitmap is a third taller than the view, so a height of 900 gives 1200 and 901 gives
		// 1201. A new bitmap starts fully transparent, so rows the view does not paint stay
		// transparent.
		Bitmap png = Bitmap.createBitmap(histogramView.getWidth(),
				histogramView.getHeight() * 4 / 3, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(png);
		// onDraw is called directly to paint into this offscreen canvas, which is why the
		// WrongCall lint check is suppressed.
		histogramView.onDraw(canvas);
		FileOutputStream fos = null;
		File pngFile = null;
		try {
			// The fixed file name means each save overwrites the previous history.png.
			pngFile = new File(getSaveDir(), "history.png");
			fos = new FileOutputStream(pngFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// If opening the stream failed, null was already returned, so later steps can rely on
		// the directory and file having been created.
		png.compress(Bitmap.CompressFormat.PNG, 100, fos);

		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This path is what sendShareImage later decodes.
		return pngFile.getAbsolutePath();
	}

	@Override
	public void init() {
		bigView = (LinearLayout) findViewById(ViewIds.big_view);
		TextView tv_info = (TextView) findViewById(ViewIds.tv_info);
		shareIcon = (ImageView) findViewById(ViewIds.iv_share);
		String picturePath = getSaveDir();

		dataHandler = new DeviceController(this);
		presenter = new HistoryPresenter(this);
		presenter.host = this;
		mac = getIntent().getStringExtra("mac");
		signType = getIntent().getIntExtra("sign_to_show", 0);

		ArrayList<HistogramObj> list = new ArrayList<HistogramObj>();
		String title = getResources().getString(LifaairStringResourceIds.title_view1);
		String temp3 = getResources().getString(LifaairStringResourceIds.title_view2);
		String temp4 = getResources().getString(LifaairStringResourceIds.title_view3);
		String co2Predict = getResources().getString(LifaairStringResourceIds.title_view4);
		String pm25Predict = getString(LifaairStringResourceIds.title_view5);
		String pm25Title = getString(LifaairStringResourceIds.title_view6);
		String hour = "(h)";

		// The first series here and the power series after the switch are added for every
		// signType. The list therefore has four entries for 0 through 3 and two for any other
		// value.
		String ds0[] = { "0", "50", "100", "150", "200", "250" };
		HistogramObj temp = new HistogramObj(ds0, temp3, "(μg/m³)", hour, 250);
		list.add(temp);

		// Each case adds two series, each with six evenly spaced axis labels starting at 0.
		switch(signType){
		case 0:
			String ds[] = { "0", "0.08", "0.16", "0.24", "0.32", "0.40" };
			temp = new HistogramObj(ds, title, "(mg/m³)", hour, 40);
			list.add(temp);

			String ds1[] = { "0", "1000", "2000", "3000", "4000", "5000" };
			temp = new HistogramObj(ds1, temp4, "(ppm)", hour, 5000);
			list.add(temp);
			break;
		case 1:
			String ds11[] = { "0", "0.1", "0.2", "0.3", "0.4", "0.5" };
			temp = new HistogramObj(ds11, pm25Predict, "(mg/m³)", hour, 500);
			list.add(temp);

			String ds21[] = { "0", "1000", "2000", "3000", "4000", "5000" };
			temp = new HistogramObj(ds21, temp4, "(ppm)", hour, 5000);
			list.add(temp);
			break;
		case 2:
			String ds12[] = { "0", "16", "32", "48", "64", "80" };
			temp = new HistogramObj(ds12, pm25Title, "(%)", hour, 80);
			list.add(temp);

			String ds22[] = { "0", "1000", "2000", "3000", "4000", "5000" };
			temp = new HistogramObj(ds22, temp4, "(ppm)", hour, 5000);
			list.add(temp);
			break;

		case 3:
			String ds13[] = { "0", "0.1", "0.2", "0.3", "0.4", "0.5" };
			temp = new HistogramObj(ds13, pm25Predict, "(mg/m³)", hour, 500);
			list.add(temp);

			String ds24[] = { "0", "16", "32", "48", "64", "80" };
			temp = new HistogramObj(ds24, pm25Title, "(%)", hour, 80);
			list.add(temp);
			break;
		}

		String ds2[] = { "0", "20", "40", "60", "80", "100" };
		String power = getString(LifaairStringResourceIds.dw_power);
		temp = new HistogramObj(ds2, co2Predict, power, hour, 50);
		list.add(temp);
		histogramView = new MyHistogramView(this, list);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		histogramView.setLayoutParams(params);
		bigView.addView(histogramView);
		// Assigned before the thread starts, so the presenter already has its source in place
		// while the task runs.
		presenter.chartSource = dataHandler;
		new Thread(new HistoryFetchTask(presenter, dataHandler, mac)).start();

		shareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View contentView = LayoutInflater.from(
						Activity_HistoryShow.this).inflate(
						LayoutResources.share_layout, null);
				// A tap on the popup backdrop and a tap on the cancel icon go to the same kind of
				// close listener.
				contentView.setOnClickListener(new HistoryCloseClickListener(Activity_HistoryShow.this));
				contentView.findViewById(ViewIds.iv_cancle).setOnClickListener(
						new HistoryCloseClickListener(Activity_HistoryShow.this));
				contentView.findViewById(ViewIds.ll_friend).setOnClickListener(
						new HistoryShowClickListener(Activity_HistoryShow.this));
				contentView.findViewById(ViewIds.ll_friendline).setOnClickListener(
						new ShareTimelineClickListener(Activity_HistoryShow.this));
				// A new contentView is inflated on every tap, but the popup is built from the one
				// inflated on the first tap.
				if (sharePopup == null) {
					sharePopup = new PopupWindow(contentView);
					sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					sharePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
					sharePopup.setBackgroundDrawable(new ColorDrawable());
					sharePopup.setOutsideTouchable(true);
				}
				sharePopup.showAtLocation(Activity_HistoryShow.this.getWindow()
						.getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		});
		wxApi = ShareApiFactory.createApi(this,
				"YOUR_WECHAT_APP_ID", true);
		// Registered with the same app id that the API was created with.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void testClick(View v) {
		// Only the back view closes the screen, and other view ids are ignored.
		int viewId = v.getId();
		if (viewId == ViewIds.ll_back_lvxin_new) {
			finish();
		}
	}

}
