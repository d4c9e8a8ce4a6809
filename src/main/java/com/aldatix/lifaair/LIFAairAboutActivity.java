/*
 * Fills the about screen by showing the app's version name after a prefix string and the company
 * introduction text. Full-width characters in that text are first turned into their half-width
 * ASCII forms. The back icon closes the screen, and the contact row opens a web page in whatever
 * app handles view intents.
 */
package com.aldatix.lifaair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.LayoutResources;
import unnamed.LifaairStringResourceIds;
import unnamed.ViewIds;

public class LIFAairAboutActivity extends LIFAirBaseActivity {
	public TextView versionView, companyIntroView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_about);
	}

	@Override
	public void init() {
		versionView = (TextView) findViewById(ViewIds.tv_version_about);
		String versionNumberPrefix = getResources()
				.getString(LifaairStringResourceIds.about_version);
		String versionName;
		try {
			// If the lookup fails, the version is blank, so only the prefix is shown.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		versionView.setText(versionNumberPrefix + versionName);

		companyIntroView = (TextView) findViewById(ViewIds.tv_intro_company_about);
		char[] chars = getResources().getString(LifaairStringResourceIds.str_intro_company)
				.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// 12288 is the ideographic space, and the range 65281 to 65374 covers the full-width
			// forms of printable ASCII.
			if (chars[i] == 12288) {// 处理特殊空格
				chars[i] = ' '; // 半角空格
			} else if (chars[i] > 65280 && chars[i] < 65375) {// 全角转半角
				// Subtracting 65248 maps each full-width form onto ASCII, so full-width 'A' at
				// 65313 becomes 65.
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		String convert = new String(chars);
		companyIntroView.setText(convert);

		findViewById(ViewIds.iv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(ViewIds.ll_connet_about).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						String url = "http://www.vendor.example";
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						// startActivity throws ActivityNotFoundException when no installed app can
						// handle this view intent.
						startActivity(intent);
					}
				});
	}
}
