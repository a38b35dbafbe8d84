package com.galvafen.example;

import android.app.Activity;
import android.os.Bundle;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.i.IGalvaFenSDKCallBack;

/**
 * The example game: initialises the SDK and, once it is ready, asks the channel to log in.
 */
public class GameActivity extends Activity implements IGalvaFenSDKCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the host and the result callback; results arrive on the main
        // thread.
        CoreInnerSDK.getInstance().init(this, this);
    }

    @Override
    public void onResult(int code, String msg) {
        System.out.println("game callback: " + code + " " + msg);
        // A channel is loaded only after INIT_SUCCESS; on INIT_FAIL getChannel() is null.
        if (code == Constant.Code.INIT_SUCCESS) {
            ChannelLoader.getChannel().login();
        }
    }
}
