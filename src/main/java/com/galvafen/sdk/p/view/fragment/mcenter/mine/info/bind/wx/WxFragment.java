/*
 * Binds a wx account. A submit click trims the input, rejects an empty value with a toast, and
 * posts uid and wx to the bind endpoint. A loading dialog opens in onPrepare and closes in
 * onFinish. On success the returned nickname and the bound flag are stored on the cached
 * UserExtend2 object, USER_UPDATED is issued and the page pops itself. On failure the server
 * message is toasted and the page stays.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.info.bind.wx;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.qld.cfxy.galvafen.R;

import java.util.Map;

/**
 * 绑定微信：提交微信号，成功后用户资料显示微信昵称。
 */
public class WxFragment extends FragmentSync implements View.OnClickListener {
    @BindView(id = R.id.wx_back, clickable = true)
    private View backButton;
    @BindView(id = R.id.wx_account)
    private EditText wxInput;
    @BindView(id = R.id.wx_submit, clickable = true)
    private View submitButton;

    @Override
    public int getRootViewId() {
        return R.layout.xy_fragment_bind_wx;
    }

    @Override
    public void onClick(View v) {
        // Back is matched by its resolved resource id. Every other click, which here means
        // submitButton, falls through to submission.
        if (v.getId() == ResourceUtils.getId(R.id.wx_back)) {
            getFragmentManager().popBackStack();
            return;
        }
        // Because of the trim, input made only of spaces counts as empty and is rejected below.
        String wx = wxInput.getText().toString().trim();
        if (StringUtils.isEmpty(wx)) {
            Toast.makeText(getActivity(), "请输入微信号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map params = new ParamMap();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("wx", wx);
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.BIND_WX, params, new SDKCallback<String>() {
            @Override
            public void onPrepare() {
                // Shown before the request and paired with dismiss in onFinish. HttpUtils calls
                // onFinish in a finally block, so the dialog closes on success and on failure
                // alike.
                LoadingManager.getInstance().show(getActivity());
            }

            @Override
            public void onSuccess(String nickName) {
                // The nickname comes straight from the reply's data, converted to a String by
                // HttpUtils.
                UserEntity.UserExtend2 userExtend2 = UserManager.getInstance().getUserExtend2();
                userExtend2.setBindWx(true);
                userExtend2.setWxNickName(nickName);
                EventObjectManager.getInstance().issue(EventKeys.USER_UPDATED, UserManager.getInstance().getUserExtend());
                Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                // Leaves the page only after a successful bind; on a failed bind the user can
                // correct the input and retry.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                LoadingManager.getInstance().dismiss(getActivity());
            }
        });
    }
}
