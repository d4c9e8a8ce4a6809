/*
 * Shows a searchable list of country and area codes and lets the user pick one. onCreate binds the
 * views, tints the toolbar white, shows the stored current code or a default label, attaches a
 * CountryCodeAdapter and starts an AreaCodeLoadTask with a null keyword. Each edit of the search
 * box starts a new AreaCodeLoadTask with the typed text through searchAreaCodes. A tap on a row
 * opens an AreaCodeSelectDialog for that item. The parseTask field keeps the most recent task so
 * that onDestroy can cancel it.
 */
package com.aldatix.smart_purifier.login;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.model.AreaCodeBean;
import com.aldatix.smart_purifier.model.ParseAreaCodeBean;
import com.aldatix.smart_purifier.view.adapter.CountryCodeAdapter;

import unnamed.AreaCodeSelectDialog;
import unnamed.AreaCodeLoadTask;

/**
 * @Description 区域码选择
 */
public class AreaCodeSelectActivity extends AppBaseActivity {

    @BindView(R.id.area_code_search_et) public EditText areaCodeSearchEt;
    @BindView(R.id.cur_area_code_tv) public TextView curAreaCodeTv;
    @BindView(R.id.area_code_rv) public RecyclerView areaCodeRv;
    @BindView(R.id.toolbar_title_tv) public TextView toolbarTitleTv;
    @BindView(R.id.tbv_iv_left_image) public ImageView tbvIvLeftImage;

    public CountryCodeAdapter countryCodeAdapter;// 国家码适配器
    /**
     * Holds only the most recently started load task, because each search overwrites it; onDestroy
     * can cancel only this one.
     */
    public AsyncTask<String, Integer, ParseAreaCodeBean> parseTask;// 解析数据异步任务

    /**
     * 区域码选中
     */
    public void onAreaCodeSelected(int position, AreaCodeBean item) {
        // The keyboard is hidden before the popup opens. The popup closes on back press or on a
        // touch outside it, and the dialog receives this activity twice plus the tapped item.
        hideSoftKeyboard();
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new AreaCodeSelectDialog(this, this, item)).show();
    }

    /**
     * 搜索国家/区域码
     *
     * @param activity 当前页面
     * @param keyword  搜索关键字
     */
    public static void searchAreaCodes(AreaCodeSelectActivity activity, String keyword) {
        // Static entry point used by the search watcher: it replaces the parseTask reference with
        // a new task for the keyword and starts it. The previous task is not cancelled here.
        activity.parseTask = new AreaCodeLoadTask(activity, keyword);
        activity.parseTask.execute();
    }

    @Override
    public boolean isSetDarkStatusIconColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code_select);
        ButterKnife.bind(this);

        toolbarTitleTv.setText(R.string.select_country);
        Drawable drawable = tbvIvLeftImage.getDrawable();
        // SRC_ATOP keeps the arrow's shape and replaces its color with white, and the title text
        // gets the same white below.
        drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP));
        tbvIvLeftImage.setImageDrawable(drawable);
        toolbarTitleTv.setTextColor(getResources().getColor(R.color.white));


        //获取本地存储的区域码信息
        SharedPreferences sharedPreferences = getSharedPreferences("SP", MODE_PRIVATE);
        // Reads the saved code from the private "SP" preferences. A missing or empty value falls
        // back to the fixed China +86 label.
        String cur_areacode = sharedPreferences.getString(" cur_areacode", "");
        if (TextUtils.isEmpty(cur_areacode)) {
            curAreaCodeTv.setText("中国 CN +86");
        } else {
            curAreaCodeTv.setText(cur_areacode);
        }

        // 初始化列表
        countryCodeAdapter = new CountryCodeAdapter(this);
        areaCodeRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        areaCodeRv.setAdapter(countryCodeAdapter);
        // 加载国家域码
        parseTask = new AreaCodeLoadTask(this, null);
        parseTask.execute();

        areaCodeSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deletions, so clearing the field passes an
                // empty string to a fresh load task.
                searchAreaCodes(AreaCodeSelectActivity.this, s.toString());
            }
        });

        // The method reference fits the listener's (position, item) callback.
        countryCodeAdapter.setOnItemClickListener(this::onAreaCodeSelected);

        // 监听区域码列表触摸，隐藏软键盘
        areaCodeRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // rows still get taps.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also allows the task's background work to be interrupted.
        if (parseTask != null) {
            parseTask.cancel(true);
        }
    }
}
