/*
 * Exit confirmation dialog. A click on the close view finishes the host activity. A click on the
 * confirm view reports result code -1 with an exit message through the CoreInnerSDK singleton, and
 * this class does not finish anything itself in that case.
 */
package com.galvafen.sdk.p.view.fragment.exit;

import android.view.View;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;

public class ExitFragment extends BaseFragment implements View.OnClickListener{
    @BindView(id = R.drawable.abc_cab_background_top_mtrl_alpha, clickable = true) private View closeButton;
    @BindView(id = R.drawable.xy_agreement_check, clickable = true) private View confirmButton;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any other view match neither branch and are ignored.
        if (id == ResourceUtils.getId(R.drawable.abc_cab_background_top_mtrl_alpha)){
            getActivity().finish();
        } else if (id == ResourceUtils.getId(R.drawable.xy_agreement_check)){
            CoreInnerSDK.getInstance().onResult(-1, "exit success!");
        }
    }

    @Override
    public int getAlertViewId() {
        return R.id.agreement_body;
    }

    @Override
    public boolean isBackAllowed() {
        // Back is allowed exactly when isRoot() reports false.
        return !isRoot();
    }

    @Override
    public boolean isDismissable() {
        return true;
    }
}
