/*
 * Screen for income and expense records. setup posts an empty parameter map to the record endpoint
 * and hands the reply to WaterRecordCallback, which either fills listView or shows the empty view.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.water;

import android.widget.LinearLayout;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.qld.cfxy.galvafen.R;

/**
 * 收支明细：请求收支记录，每条显示标题、时间与金额。
 */
public class WaterRecordFragment extends FragmentSync {
    /**
     * Plain LinearLayout rather than a recycling list, so every record becomes its own child view.
     */
    @BindView(id = R.id.water_list)
    LinearLayout listView;

    @Override
    public int getRootViewId() {
        return R.layout.xy_fragment_water_record;
    }

    @Override
    public void setup() {
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.AccountCenter.WATER_RECORD, new ParamMap(), new WaterRecordCallback(this));
    }
}
