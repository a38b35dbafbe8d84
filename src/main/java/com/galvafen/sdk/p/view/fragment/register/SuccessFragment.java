/*
 * Shows the account name and password of a new account, taken from the arguments set by
 * newInstance. A tap on the root view goes either to real-name authentication or finishes the
 * activity, based on a remote setting read when the fragment is constructed. initData also queues
 * an idle handler on the current looper. saveViewAsImage renders a view through its drawing cache
 * and inserts the bitmap into the media store. Back presses are swallowed, so only the click
 * leaves this screen.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.authentication.AuthenticationFragment;


/**
 * 注册成功后的显示界面
 *
 */
public class SuccessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 实名认证配置，非0时点击后进入实名认证界面
     */
    int checkRealNameFlag = CoreInnerSDK.getInstance().getRemoteSetting().getCheckRealName();


    /**
     * This is the only clickable binding in this class, so every onClick call comes from the root
     * view.
     */
    @BindView(id = R.drawable.abc_ic_star_black_48dp, clickable = true)
    private View rootView;

    @BindView(id = R.drawable.abc_btn_check_material)
    private TextView accountNameText;

    @BindView(id = R.drawable.loading)
    private TextView passwordText;

    private static final String ACCOUNT_NAME_KEY = "ACCOUNT_NAME";
    private static final String PASSWORD_KEY = "PASSWORD";
    @BindView(id = R.drawable.xy_age_16)
    TextView hintView;
    /**
     * It is created with the fragment and added to the looper queue in initData.
     */
    MessageQueue.IdleHandler idleHandler = new SuccessIdleHandler(this);

    /**
     * The credentials travel in the arguments Bundle, so a fragment the system rebuilds still has
     * them for initData.
     */
    public static Fragment newInstance(String accountName, String password) {
        Fragment fragment = new SuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT_NAME_KEY, accountName);
        bundle.putString(PASSWORD_KEY, password);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getAlertViewId() {
        return R.id.alert_linearLayout;
    }

    @Override
    public void initData() {
        String accountName = getArguments().getString(ACCOUNT_NAME_KEY);
        String password = getArguments().getString(PASSWORD_KEY);
        accountNameText.setText(accountName);
        passwordText.setText(password);

        hintView.setVisibility(View.INVISIBLE);

        // The handler is added to the queue of the thread running initData. It runs when that
        // queue has no pending messages, after the work already posted for this screen.
        Looper.myQueue().addIdleHandler(idleHandler);

    }

    /**
     * 将界面截图保存到相册
     *
     * @return 保存是否成功
     */

    final boolean saveViewAsImage(View view) {
        // It stays false unless insertImage and the scan broadcast both run without throwing.
        boolean result = false;
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap screenshot = view.getDrawingCache();
            if (screenshot != null) {
                // A copy is taken before the cache is disabled, because disabling it frees the
                // cached bitmap.
                screenshot = Bitmap.createBitmap(screenshot);
                view.setDrawingCacheEnabled(false);
            }
            if (screenshot != null) {
                // insertImage returns the new content URI as a string, or null on failure. With
                // null, Uri.parse throws, the catch handles it, and the method returns false.
                String imageUri = MediaStore.Images.Media.insertImage(
                        getActivity().getContentResolver(), screenshot, "蓝鲸账号截图", "蓝鲸账号截图");
                LogUtils.d("二维码保存到本地的路径：" + imageUri);
                // The scan broadcast asks the media scanner to index the saved image so galleries
                // can list it.
                getActivity().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUri)));
                result = true;
            }
        } catch (Exception e) {
            // Any failure here, such as a detached activity or a missing storage permission, just
            // returns false.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean consumeBackPress() {
        // This always returns true, so the back key never closes this screen.
        return true;
    }

    @Override
    public void onClick(View view) {
        // 非0时进入实名认证界面，否则直接关闭
        if (checkRealNameFlag != 0) {
            // A replace with no back stack entry, so back cannot return to this screen from
            // authentication.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), new AuthenticationFragment());
            transaction.commitAllowingStateLoss();
        } else {
            // With the flag at 0 the whole host activity is closed, not just this fragment.
            getActivity().finish();
        }
    }
}
