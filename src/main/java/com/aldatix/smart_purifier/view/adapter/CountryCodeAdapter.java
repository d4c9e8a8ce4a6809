/*
 * Lists country dialling codes in a RecyclerView, reading each row from areaCodes. Each row shows
 * a country name chosen by language, a short code, and the dialling code with a plus sign in
 * front. A tap reports the row's position and its AreaCodeBean to the registered listener. All
 * rows use one layout and one holder type, whose views are bound through ButterKnife when the
 * holder is created.
 */
package com.aldatix.smart_purifier.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.model.AreaCodeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ByteUtils;

public class CountryCodeAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;

    public OnAreaCodeClickListener listener;
    /**
     * Starts empty; callers fill or replace it directly and must call the adapter's notify methods
     * themselves, because no method here does so.
     */
    public List<AreaCodeBean> areaCodes = new ArrayList<>();

    public CountryCodeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public AreaCodeSelectViewHolder createSelectViewHolder(ViewGroup parent) {

        return new AreaCodeSelectViewHolder(inflater.inflate(R.layout.item_area_code_select, parent, false));
    }

    @Override
    public int getItemCount() {
        // Guards against areaCodes being set to null through the public field, so the adapter
        // reports no rows instead of throwing.
        if (areaCodes==null)
            return 0;
        return areaCodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AreaCodeSelectViewHolder holder = (AreaCodeSelectViewHolder) viewHolder;
        // The name column shows getName() when ByteUtils.isChinese() is true and getEn()
        // otherwise.
        if (ByteUtils.isChinese()){
            holder.chineseNameTv.setText(areaCodes.get(position).getName());
        }else {
            holder.chineseNameTv.setText(areaCodes.get(position).getEn());
        }
        holder.abbreviationTv.setText(areaCodes.get(position).getShortX());
        // Puts a plus sign before the dialling code, so a tel of 86 is shown as +86.
        holder.areaCodeTv.setText("+"+areaCodes.get(position).getTel());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectViewHolder(parent);
    }

    /**
     * Non-static so the click handler can read the adapter's listener and areaCodes.
     */
    public class AreaCodeSelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chinese_name_tv)
        public TextView chineseNameTv;
        @BindView(R.id.abbreviation_tv)
        public TextView abbreviationTv;
        @BindView(R.id.area_code_tv)
        public TextView areaCodeTv;

        public AreaCodeSelectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the click happens, through getAdapterPosition,
                        // so the reported entry follows the current list rather than the position
                        // at bind time.
                        listener.onItemClick(getAdapterPosition(), areaCodes.get(getAdapterPosition()));
                    }
                }
            });

        }
    }


    public void setOnItemClickListener(OnAreaCodeClickListener listener) {
        this.listener = listener;
    }

    public interface OnAreaCodeClickListener {
        void onItemClick(int position, AreaCodeBean areaCodeBean);


    }
}
