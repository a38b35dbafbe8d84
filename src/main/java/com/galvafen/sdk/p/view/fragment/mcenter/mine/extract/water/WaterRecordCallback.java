/*
 * Handles the reply to the income and expense record request. On success it reads the "records"
 * array and inflates one row per record into the fragment's listView, filling in the title, the
 * time and the amount. An empty array, or any failure, shows the empty-state view instead. The
 * callback only reaches the UI through the fragment passed in, so that fragment's views must
 * already be bound when the reply arrives.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.water;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.utils.ArrayUtils;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.p.utlis.StateViewUtils;
import com.qld.cfxy.galvafen.R;

/**
 * 收支记录：没有记录或请求失败时显示空数据视图。
 */
class WaterRecordCallback extends SDKCallback<JSONObject> {
    final WaterRecordFragment fragment;

    WaterRecordCallback(WaterRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject ret) {
        JSONArray records = ret.getJSONArray("records");
        // Zero records return before anything is inflated, so the empty view is the only thing
        // shown.
        if (ArrayUtils.isEmpty(records)) {
            StateViewUtils.showEmpty(fragment, 0, false);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            // Passing the list as parent with attachToRoot false gives the row the list's layout
            // params without attaching it; addView below does the attaching.
            View row = inflater.inflate(R.layout.xy_item_water_record, fragment.listView, false);
            ((TextView) row.findViewById(R.id.water_title)).setText(record.getString("title"));
            // createTime 为秒
            ((TextView) row.findViewById(R.id.water_time)).setText(DataFormatUtils.formatTimeStamp(record.getLongValue("createTime") * 1000L, "yyyy-MM-dd HH:mm"));
            ((TextView) row.findViewById(R.id.water_amount)).setText(record.getString("amount"));
            // Rows are appended to whatever the LinearLayout already holds.
            fragment.listView.addView(row);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        StateViewUtils.showEmpty(fragment, 0, false);
    }
}
