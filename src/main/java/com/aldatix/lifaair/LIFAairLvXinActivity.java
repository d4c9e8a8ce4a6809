/*
 * Shows the remaining life of a device's filters from values passed in the starting intent, where
 * -1 means a value was not sent. It chooses the label set from the device type or from whether a
 * fourth value exists, fills one row per child of the container, and passes each row's used share
 * to a progress circle. It then shows an upgrade status line built from the device's upgrade flag
 * and time.
 */
package com.aldatix.lifaair;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.lifaair.view.ProgressCircleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayResources;
import unnamed.LayoutResources;
import unnamed.LifaairStringResourceIds;
import unnamed.ViewIds;

public class LIFAairLvXinActivity extends LIFAirBaseActivity implements View.OnClickListener{

	public int firstPercent;
	public int hepaPercent;
	public int huoxintanPercent;
	public int fourPercent;
	public LinearLayout itemContainer;
	public ProgressCircleView progressCircle;
	public String[] mitems;
	public LetDevice freshAirDevice;

	@Override
	public void onCreate(Bundle savedInstanceState) {// 滤芯页面
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_lvxin);

	}

	@Override
	public void init() {
		itemContainer = (LinearLayout) findViewById(ViewIds.ll_big);
		mSJInfoTV = (TextView) findViewById(ViewIds.tv_sj_info);
		progressCircle = (ProgressCircleView) findViewById(ViewIds.pcv_lvxin_new);
		findViewById(ViewIds.ll_back_lvxin_new).setOnClickListener(this);
		freshAirDevice = (LetDevice) getIntent().getSerializableExtra(
				"deviceInfo");
		// Missing extras become -1, which hides the matching row unless the device type is 64.
		firstPercent = getIntent().getIntExtra("lw_first", -1);
		hepaPercent = getIntent().getIntExtra("lw_hepa", -1);
		huoxintanPercent = getIntent().getIntExtra("lw_huoxintan", -1);
		fourPercent = getIntent().getIntExtra("lw_four", -1);
		List<Integer> llsOriginal = new ArrayList<Integer>();
		List<Integer> ppsValues = new ArrayList<Integer>();
		// Label choice: type 64 uses lvxin_freshair, other system info uses lvxin_freshair_new,
		// and with no system info no fourth value means lvxin_aircleanner, otherwise
		// lvxin_freshair.
		if (freshAirDevice.getFreshAirSystemInfo() != null) {
			if (freshAirDevice.getFreshAirSystemInfo().getDevice_type() == 64) {
				mitems = getResources().getStringArray(ArrayResources.lvxin_freshair);
			} else {
				mitems = getResources().getStringArray(
						ArrayResources.lvxin_freshair_new);
			}
		} else {
			if (fourPercent == -1) {
				// 智能空气净化器
				mitems = getResources().getStringArray(
						ArrayResources.lvxin_aircleanner);
			} else {
				mitems = getResources().getStringArray(ArrayResources.lvxin_freshair);
			}
		}
		// List order first, huoxintan, hepa, four sets both the row index and the label index
		// mitems[i].
		llsOriginal.add(firstPercent);
		llsOriginal.add(huoxintanPercent);
		llsOriginal.add(hepaPercent);
		llsOriginal.add(fourPercent);

		itemContainer.getChildCount();
		int ppsValue;
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			boolean isFNirsa = false;
			RelativeLayout childAt = (RelativeLayout) itemContainer
					.getChildAt(i);
			if (freshAirDevice.getFreshAirSystemInfo() != null) {
				isFNirsa = (freshAirDevice.getFreshAirSystemInfo()
						.getDevice_type() == 64);
			}

			// A hidden row still adds -1 so later indexes line up; for a type-64 device a -1 row
			// stays visible and adds 100 - (-1) = 101.
			if (llsOriginal.get(i) == -1 && !isFNirsa) {
				// 新风机4个滤芯 智能空气净化器3个滤芯
				childAt.setVisibility(View.GONE);
				ppsValue = llsOriginal.get(i);
				ppsValues.add(ppsValue);// 暂时不显示
			} else {
				ppsValue = llsOriginal.get(i);
				// Capping affects only the circle: 150 gives 100 - 100 = 0 there while the text
				// still shows "150%"; 30 gives 70.
				if (ppsValue > 100) {
					ppsValue = 100;
				}
				ppsValues.add(100 - ppsValue);
				TextView name = (TextView) childAt.getChildAt(1);
				TextView percent = (TextView) childAt.getChildAt(2);
				name.setText(mitems[i]);
				percent.setText(llsOriginal.get(i) + "%");
			}

		}
		System.out.println("拿到的滤芯" + firstPercent + "**" + hepaPercent + "**"
				+ huoxintanPercent);
		// The circle takes the first four entries, one per row.
		progressCircle.setFreshAirPercent(ppsValues.get(0), ppsValues.get(1),
				ppsValues.get(2), ppsValues.get(3));
		// The status line is shown only when a fourth value was sent; a dump in progress wins over
		// the time, and a time of 0 shows the ready text.
		if (freshAirDevice != null && fourPercent != -1) {
			mSJInfoTV.setVisibility(View.VISIBLE);
			if (freshAirDevice.isDump()) {
				mSJInfoTV.setText(LifaairStringResourceIds.sj_ing);
			} else if (freshAirDevice.getFreshAirSystemInfo() == null) {
				mSJInfoTV.setVisibility(View.GONE);
			} else {
				// The upgrade time is read only when the device has fresh-air system info.
				int sjTime = freshAirDevice.getFreshAirSystemInfo()
						.getSj_time();
				if (sjTime == 0) {

					mSJInfoTV.setText(LifaairStringResourceIds.sj_ready);
				} else {
					String string = getString(LifaairStringResourceIds.sj_time) + " " + sjTime
							+ "h";
					mSJInfoTV.setText(string);
				}
			}
		}
		// An upgrade time of 128 hides the line even after the branches above made it visible.
		if (freshAirDevice.getFreshAirSystemInfo() != null
				&& freshAirDevice.getFreshAirSystemInfo().getSj_time() == 128) {
			mSJInfoTV.setVisibility(View.GONE);
		}
	}

	public TextView mSJInfoTV;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.ll_back_lvxin_new) {
			finish();
		}
	}

}
