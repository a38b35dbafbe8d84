/*
 * Tests the event list reached from the account center. init logs a new account in by token and
 * opens the mine page; events fills the test server's event list and end time; open taps the entry
 * and waits for loading. Helpers read the loaded rows, the state view and the texts the countdown
 * view draws. The tests cover paging, the empty, ended and failed-request states, the countdown,
 * the introduction web page, and the event dialog with sharing.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.presentation.view.fragment.login.LoginHelper;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.sdk.view.fragment.mcenter.mine.MineFragment;
import com.galvafen.server.Accounts;
import com.galvafen.server.SdkServer;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    SdkServer server;
    MainActivity page;
    String name;

    /** A fresh account logged in; the account center open. */
    @Before
    public void init() throws Exception {
        server = TestSupport.server();
        Activity game = Robolectric.setupActivity(Activity.class);
        List<String> results = new ArrayList<>();
        // Only messages are recorded, since the list serves just to show that init reported back.
        CoreInnerSDK.getInstance().init(game, (code, msg) -> results.add(msg));
        TestSupport.waitFor(() -> !results.isEmpty());
        name = "ex" + System.nanoTime() % 100000000;
        server.accounts.create(name, Accounts.md5("secret1"), false);
        server.tokens.put("t" + name, name);
        LoginHelper.verifyLoginToken(game, "t" + name);
        TestSupport.waitFor(() -> CoreInnerSDK.getInstance().getUser() != null && name.equals(CoreInnerSDK.getInstance().getUser().getUserName()));
        ChannelLoader.getChannel().showAccountCenter();
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> top() instanceof MineFragment);
    }

    /** count events ending in the given seconds. */
    void events(int count, long seconds) {
        server.exercises.list.clear();
        for (int i = 0; i < count; i++) {
            server.exercises.list.add(new String[]{"活动" + i, "https://events.example/" + i + ".html"});
        }
        // End time in epoch seconds; a negative offset puts the events already in the past.
        server.exercises.endAt = System.currentTimeMillis() / 1000 + seconds;
    }

    Fragment top() {
        return page.getSupportFragmentManager().findFragmentById(R.drawable.abc_action_bar_item_background_material);
    }

    <T extends View> T view(int id) {
        return top().getView().findViewById(id);
    }

    /** Opens the event list from MineFragment; waits until the loading dialog came and went. */
    void open() {
        // Counting the dialogs shown so far lets the wait tell the new loading dialog from older
        // ones.
        int shown = ShadowDialog.getShownDialogs().size();
        page.findViewById(R.id.mine_exercise).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(top() instanceof ExerciseListFragment);
    }

    int rows() {
        // The list's first child holds the rows, so its child count is the number of rows loaded.
        return ((ViewGroup) ((ViewGroup) view(R.id.exercise_list)).getChildAt(0)).getChildCount();
    }

    String state() {
        TextView state = top().getView().findViewWithTag("xy_state_view");
        // Returns null when the state view is hidden.
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }

    /** What the countdown draws: day label (if any), boxes' digits and colons. */
    List<String> countdown() {
        List<String> texts = new ArrayList<>();
        // A Canvas subclass records each drawText string in order instead of drawing.
        view(R.id.exercise_expire).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void listPagesAndStates() {
        events(12, 3600);
        open();
        // Twelve events load ten rows first; the rest come from pulling up at the bottom.
        assertEquals(10, rows());
        assertEquals("活动1", ((TextView) ((ViewGroup) ((ViewGroup) view(R.id.exercise_list)).getChildAt(0)).getChildAt(1).findViewById(R.id.exercise_title)).getText().toString());
        view(R.id.exercise_list).scrollTo(0, 100000);
        ViewGroup refresh = view(R.id.exercise_refresh);
        // Dragging up from y 400 to y 100 on the refresh layout loads more; its second child is
        // shown until the rows reach 12, then hidden.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals(View.VISIBLE, refresh.getChildAt(1).getVisibility());
        TestSupport.waitFor(() -> rows() == 12);
        assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());

        page.onBackPressed();
        events(0, 3600);
        open();
        assertEquals("暂无数据", state());
        page.onBackPressed();
        events(3, -1);
        open();
        assertEquals("活动已结束", state());
        page.onBackPressed();
        events(3, 3600);
        // Removing this account's token makes the list request fail, which shows the no-data
        // state.
        server.tokens.values().removeIf(name::equals);
        open();
        assertEquals("暂无数据", state());
    }

    @Test
    public void expiryCountsDown() {
        // 90061 seconds is 86400 plus 3600 plus 60 plus 1, so a one-day label, then 01 hours and
        // 01 minutes.
        events(1, 90061);
        open();
        assertEquals(List.of("1天", "01", ":", "01", ":"), countdown().subList(0, 5));
        page.onBackPressed();
        events(1, 2);
        open();
        // With two seconds left, hours and minutes read 00; seconds read 02 or 01 depending on the
        // time passed before drawing, then count down to 00.
        assertEquals(List.of("00", ":", "00", ":"), countdown().subList(0, 4));
        String start = countdown().get(4);
        assertTrue(start.equals("01") || start.equals("02"));
        TestSupport.waitFor(() -> countdown().get(4).equals("00"));
    }

    @Test
    public void introductionPage() {
        events(2, 3600);
        open();
        ((ViewGroup) ((ViewGroup) view(R.id.exercise_list)).getChildAt(0)).getChildAt(1).findViewById(R.id.exercise_introduce).performClick();
        TestSupport.waitFor(() -> top() instanceof IntroduceFragment);
        WebView web = view(R.id.introduce_web);
        assertEquals("https://events.example/1.html", shadowOf(web).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        // Progress 90 keeps the loading dialog up and 91 closes it, so the cutoff lies above 90.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 90);
        assertTrue(loading.isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 91);
        assertFalse(loading.isShowing());
    }

    @Test
    public void exerciseDialog() {
        events(3, 3600);
        open();
        ((ViewGroup) ((ViewGroup) view(R.id.exercise_list)).getChildAt(0)).getChildAt(2).performClick();
        ExerciseDialog dialog = (ExerciseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog keeps the position of the tapped row.
        assertEquals(2, dialog.index);
        float density = page.getResources().getDisplayMetrics().density;
        // 300 by 200 dp converted to pixels with rounding; density 2, for example, gives 600 by
        // 400.
        assertEquals((int) (300 * density + 0.5f), dialog.getWindow().getAttributes().width);
        assertEquals((int) (200 * density + 0.5f), dialog.getWindow().getAttributes().height);
        dialog.findViewById(R.drawable.abc_ic_ab_back_material).performClick();
        assertFalse(dialog.isShowing());

        ((ViewGroup) ((ViewGroup) view(R.id.exercise_list)).getChildAt(0)).getChildAt(0).performClick();
        dialog = (ExerciseDialog) ShadowDialog.getLatestDialog();
        // Sharing starts a chooser that wraps an ACTION_SEND intent whose text numbers events from
        // one, so row 0 is event 1; the dialog then closes.
        dialog.findViewById(R.drawable.abc_ic_menu_share_mtrl_alpha).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("快来和我一起参加第1个活动！", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }
}
