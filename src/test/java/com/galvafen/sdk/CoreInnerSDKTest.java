/*
 * Robolectric tests for CoreInnerSDK against a local SdkServer from TestSupport. Init fetches
 * remote settings and loads a proxy channel, a repeat init sends no requests, and a null callback
 * throws. The other tests cover that requestAvailableServer needs a user, and that setUser
 * notifies token listeners. They also check that onActivityResult and onNewIntent reach registered
 * lifecycle listeners and that killProcess finishes the game activity. The last one checks that
 * AlphaManager runs tasks after their dependencies, on the chosen thread.
 */
package com.galvafen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.common.task.AlphaManager;
import com.galvafen.sdk.common.task.Project;
import com.galvafen.sdk.common.task.Task;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.entity.GalvaFenUserModel;
import com.galvafen.sdk.i.IActivityLifeCycle;
import com.galvafen.sdk.i.IGalvaFenTokenListener;
import com.galvafen.sdk.manager.ActivityLifeCycleManager;
import com.galvafen.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoreInnerSDKTest {
    /**
     * Copy-on-write so the test can read the list while callbacks add to it.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    final CoreInnerSDK sdk = CoreInnerSDK.getInstance();

    /**
     * Runs init on a new activity and polls until the callback has added its first result, which
     * callers read as the init outcome.
     */
    private Activity init() {
        Activity game = Robolectric.setupActivity(Activity.class);
        sdk.init(game, (code, msg) -> results.add(code + " " + msg));
        TestSupport.waitFor(() -> !results.isEmpty());
        return game;
    }

    @Test
    public void initFetchesSettingsLoadsChannelAndReports() throws Exception {
        SdkServer server = TestSupport.server();
        // The server returns checkRealName 7, which getRemoteSetting must then report.
        server.setting.put("checkRealName", 7);
        Activity game = init();
        assertEquals(Constant.Code.INIT_SUCCESS + " init success", results.get(0));
        assertEquals(7, sdk.getRemoteSetting().getCheckRealName());
        assertTrue(Proxy.isProxyClass(ChannelLoader.getChannel().getClass()));
        assertTrue(ChannelLoader.getChannel().isSupportMethod("init"));
        assertFalse(ChannelLoader.getChannel().isSupportMethod("pay"));

        // The request count taken before the second init shows that it reaches no server; the new
        // callback is not asserted.
        int requests = server.requests.size();
        sdk.init(game, (code, msg) -> results.add("again"));
        TestSupport.waitFor(() -> true);
        assertEquals(requests, server.requests.size());
        try {
            sdk.init(game, null);
            throw new AssertionError("null callback accepted");
        } catch (NullPointerException expected) {
        }

        // getClientInfo is Base64-encoded JSON; decoding it exposes the package_id and os_flag
        // fields.
        JSONObject info = JSON.parseObject(new String(android.util.Base64.decode(sdk.getClientInfo(), android.util.Base64.DEFAULT)));
        assertEquals(7289, info.getIntValue("package_id"));
        assertEquals(1, info.getIntValue("os_flag"));
    }

    @Test
    public void serversNeedAUserAndUsersReachTokenListeners() throws Exception {
        SdkServer server = TestSupport.server();
        init();
        // With no user, requestAvailableServer reports an error code through the init callback,
        // which becomes the second result.
        sdk.setUser(null);
        sdk.requestAvailableServer();
        TestSupport.waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).startsWith("1000025 "));

        List<String> tokens = new CopyOnWriteArrayList<>();
        // Method reference used as the listener; it receives a JSON string holding a token field.
        IGalvaFenTokenListener listener = tokens::add;
        EventObjectManager.getInstance().subscribe(IGalvaFenTokenListener.class, listener);
        GalvaFenUserModel user = new GalvaFenUserModel();
        user.setToken("token-servers");
        // The server maps this token to a player, so the later server request succeeds.
        server.tokens.put("token-servers", "player");
        sdk.setUser(user);
        // Unsubscribing right after setUser keeps this listener out of other tests; the assert
        // without waiting shows that delivery happened during setUser.
        EventObjectManager.getInstance().unsubscribe(IGalvaFenTokenListener.class, listener);
        assertEquals("token-servers", JSON.parseObject(tokens.get(0)).getString("token"));

        sdk.requestAvailableServer();
        TestSupport.waitFor(() -> results.size() == 3);
        // The server list arrives as a JSON array after the SERVER_LIST code and includes the name
        // 一区.
        assertTrue(results.get(2), results.get(2).startsWith(Constant.Code.SERVER_LIST + " [{"));
        assertTrue(results.get(2).contains("一区"));
    }

    @Test
    public void lifecycleForwardingAndKillProcess() throws Exception {
        TestSupport.server();
        Activity game = init();
        List<Object> seen = new CopyOnWriteArrayList<>();
        // Proxy listener that records each method name joined with its last argument. equals
        // compares identity so unRegister can find it, and calls without arguments return null.
        IActivityLifeCycle lifeCycle = (IActivityLifeCycle) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IActivityLifeCycle.class}, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    return args == null ? null : seen.add(method.getName() + args[args.length - 1]);
                });
        ActivityLifeCycleManager.getInstance().register(lifeCycle);
        Intent intent = new Intent("x");
        sdk.onActivityResult(1, 2, intent);
        sdk.onNewIntent(intent);
        ActivityLifeCycleManager.getInstance().unRegister(lifeCycle);
        // Only the two forwarded calls are recorded, each ending with the same intent.
        assertEquals(List.of("onActivityResult" + intent, "onNewIntent" + intent), seen);

        // killProcess is expected to finish the activity that was passed to init.
        sdk.killProcess();
        assertTrue(game.isFinishing());
    }

    @Test
    public void tasksRunAfterTheirDependenciesOnTheirThreads() {
        List<String> order = new CopyOnWriteArrayList<>();
        Task root = record(order, "root", false);
        Task intermediate = record(order, "intermediate", false);
        Task first = record(order, "first", true);
        Task dependent = record(order, "dependent", true);
        // root first; intermediate and first both after root; dependent after intermediate.
        Project project = new Project.Builder().add(root).add(intermediate).after(root).add(first).after(root)
                .add(dependent).after(intermediate).create();
        AlphaManager.getInstance(null).addProject(project);
        AlphaManager.getInstance(null).start();
        TestSupport.waitFor(() -> order.size() == 4);
        // root has no dependencies, so it runs first, and its task was created for a background
        // thread.
        assertEquals("root:bg", order.get(0));
        // Only dependent's order relative to intermediate is fixed; first may run at any point
        // after root.
        assertTrue(order.indexOf("dependent:ui") > order.indexOf("intermediate:bg"));
        assertTrue(order.contains("first:ui"));
    }

    /**
     * Builds a task that appends its name plus ui or bg depending on whether it runs on the main
     * looper; the second constructor argument asks for the UI thread.
     */
    private static Task record(List<String> order, String name, boolean ui) {
        return new Task(name, ui) {
            @Override
            public void run() {
                order.add(name + (Looper.myLooper() == Looper.getMainLooper() ? ":ui" : ":bg"));
            }
        };
    }
}
