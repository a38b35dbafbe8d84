package com.galvafen.sdk.view.fragment.mcenter.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.presentation.view.fragment.login.LoginHelper;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.InfoFragment;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.server.Accounts;
import com.galvafen.server.SdkServer;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {
    final List<String> results = new CopyOnWriteArrayList<>();
    final CoreInnerSDK sdk = CoreInnerSDK.getInstance();
    static final int NAME = R.drawable.xy_bkgd_1fc53d_radius_3, PHONE = R.drawable.splash_layout,
            ID_CARD = R.drawable.abc_seekbar_tick_mark_material, WX = R.drawable.xy_bkgd_ff7b39_fill_radius_4;
    SdkServer server;
    Activity game;
    MainActivity page;

    @Before
    public void init() throws Exception {
        server = TestSupport.server();
        game = Robolectric.setupActivity(Activity.class);
        sdk.init(game, (code, msg) -> results.add(code + " " + msg));
        TestSupport.waitFor(() -> !results.isEmpty());
    }

    /** A fresh account, logged in through its token. */
    Accounts.Account login(boolean guest) {
        String name = "ac" + System.nanoTime() % 100000000;
        Accounts.Account a = server.accounts.create(name, Accounts.md5("secret1"), guest);
        server.tokens.put("t" + name, name);
        LoginHelper.verifyLoginToken(game, "t" + name);
        TestSupport.waitFor(() -> sdk.getUser() != null && name.equals(sdk.getUser().getUserName()));
        return a;
    }

    /** Opens the account center from the channel, then personal info. */
    Fragment info() {
        ChannelLoader.getChannel().showAccountCenter();
        Intent[] intent = new Intent[1];
        TestSupport.waitFor(() -> (intent[0] = shadowOf(game).getNextStartedActivity()) != null);
        page = Robolectric.buildActivity(MainActivity.class, intent[0]).setup().get();
        TestSupport.waitFor(() -> top() instanceof MineFragment);
        page.findViewById(R.id.mine_info).performClick();
        TestSupport.waitFor(() -> top() instanceof InfoFragment);
        return top();
    }

    Fragment top() {
        return page.getSupportFragmentManager().findFragmentById(R.drawable.abc_action_bar_item_background_material);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void accountCenterShowsUserAndBindings() {
        Accounts.Account a = login(false);
        a.phone = "13812345678";
        a.wx = "wx" + a.name;
        Fragment info = info();
        assertEquals(a.name, ((TextView) page.findViewById(R.id.mine_user_name)).getText().toString());
        assertEquals(a.name + "138****5678未绑定wx" + a.name, text(info, NAME) + text(info, PHONE) + text(info, ID_CARD) + text(info, WX));
    }
}
