/*
 * Collects a real name and ID card number and submits them to the ADDICTION endpoint for the
 * current user. Both values are checked by InputValidator, name first, before the request; the
 * reply is handled by IdCardBindCallback. Back, whether from the button or the system, returns to
 * the InfoFragment back stack entry instead of just the previous screen.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.view.View;
import android.widget.EditText;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.InfoFragment;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class IdCardFragment extends FragmentSync implements View.OnClickListener {

    @BindView(id = R.drawable.abc_cab_background_top_mtrl_alpha, clickable = true)
    private View backButton;
    @BindView(id = R.drawable.xy_bkgd_1fc53d_radius_3)
    private EditText realNameInput;
    @BindView(id = R.drawable.abc_seekbar_tick_mark_material)
    private EditText idCardInput;
    @BindView(id = R.drawable.abc_btn_switch_to_on_mtrl_00012, clickable = true)
    private View submitButton;

    @Override
    public int getRootViewId() {
        return R.id.account_balance;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == ResourceUtils.getId(R.drawable.abc_cab_background_top_mtrl_alpha)) {
            // Pops to the InfoFragment entry rather than one step, so an intermediate phone
            // verification screen is skipped as well.
            getFragmentManager().popBackStack(InfoFragment.class.getName(), 0);
        } else if (id == ResourceUtils.getId(R.drawable.abc_btn_switch_to_on_mtrl_00012)) {
            String realName = realNameInput.getText().toString();
            String idCard = idCardInput.getText().toString();

            // The first failing check stops the submit, so the ID card is not validated while the
            // name is invalid.
            if (!InputValidator.validateRealName(getActivity(), realName))
                return;
            if (!InputValidator.validateIdCard(getActivity(), idCard))
                return;

            submitIdCard(realName, idCard);
        }
    }

    private void submitIdCard(String realName, String idCard) {

        Map params = new ParamMap();
        // Uses getUid(), unlike AccountFragment, which sends getSdkUserID().
        params.put("uid", UserManager.getInstance().getUid());
        params.put("real_name", realName);
        params.put("idcard", idCard);

        // IdCardBindCallback holds this fragment and uses it for the loading indicator, toasts and
        // the back stack once the reply arrives.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ADDICTION, params,
                new IdCardBindCallback(this));

    }

    @Override
    public boolean onBackPressed() {
        // Same target as the back button, so both exits leave the user on InfoFragment.
        getFragmentManager().popBackStack(InfoFragment.class.getName(), 0);
        return true;
    }
}
