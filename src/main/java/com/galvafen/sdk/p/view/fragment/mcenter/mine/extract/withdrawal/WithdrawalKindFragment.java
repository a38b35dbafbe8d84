/*
 * Withdrawal page. setup shows the cached balance and gives every direct child of kindsView this
 * click listener. Clicking one of them posts that view's tag as the amount to the withdrawal
 * endpoint, and WithdrawalCallback handles the reply. The back button shares the same onClick and
 * is checked first.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.withdrawal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.qld.cfxy.galvafen.R;

import java.util.Map;

/**
 * 提现页：显示余额，点击提现金额（按钮的 tag，单位元）提交提现申请。
 */
public class WithdrawalKindFragment extends FragmentSync implements View.OnClickListener {
    @BindView(id = R.id.withdrawal_back, clickable = true)
    private View backButton;
    @BindView(id = R.id.withdrawal_balance)
    private TextView balanceText;
    @BindView(id = R.id.withdrawal_kinds)
    private ViewGroup kindsView;

    @Override
    public int getRootViewId() {
        return R.layout.xy_fragment_withdrawal_kind;
    }

    @Override
    public void setup() {
        // %.2f always prints two decimals, so a balance of 3.5 shows as "￥3.50".
        balanceText.setText(String.format("可提现余额：￥%.2f", UserManager.getInstance().getUserExtend2().getTotalBalance()));
        // Only direct children get the listener, and each child's tag must hold its amount because
        // onClick sends v.getTag() unchanged.
        for (int i = 0; i < kindsView.getChildCount(); i++) {
            kindsView.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getActivity().onBackPressed();
            return;
        }
        // Any clicked view other than backButton is treated as an amount button.
        Map params = new ParamMap();
        params.put("amount", v.getTag());
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.AccountCenter.WITHDRAWAL, params, new WithdrawalCallback(this));
    }
}
