/*
 * Runs one JUnit test from a plain main method and walks through a full first start of the example
 * game. main opens the SDK server on port 18600, runs Play through JUnitCore, prints each
 * failure's trace, stops the server and exits with 0 or 1. Play drives the SDK's start flow by
 * hand. It builds the splash and agrees on the privacy page that the splash launched, then feeds
 * that result and a granted permission back. It polls the main looper until the splash starts
 * GameActivity, runs the game activity, and builds the login page that the game activity opens.
 */
package com.galvafen.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galvafen.sdk.GalvaFenSplashActivity;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.server.SdkServer;
import com.qld.cfxy.galvafen.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the example game under Robolectric (the host here) from the launcher splash, with the
 * server stand-in on the port that the game's settings name, then exits.
 */
public class ExampleGame {

    public static void main(String[] args) throws Exception {
        SdkServer server = SdkServer.start(18600);
        Result result = JUnitCore.runClasses(Play.class);
        // Traces are printed before the server stops and the process exits, so every failure is
        // visible in the output.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // The exit code is 0 only when every test in Play passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Returns true only for an intent whose component names GameActivity. An empty Intent has no
     * component, so the polling loop's starting value gives false.
     */
    static boolean isGame(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(GameActivity.class.getName());
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {

        @Test
        public void play() throws Exception {
            // setup() runs create, start and resume, so by the next line the splash has already
            // asked to start the policy page for a result.
            Activity splash = Robolectric.buildActivity(GalvaFenSplashActivity.class).setup().get();
            // The privacy policy page, agreed.
            Intent policy = shadowOf(splash).getNextStartedActivityForResult().intent;
            // Builds the policy page from the exact intent the splash asked for, so the page sees
            // the same extras.
            Activity page = Robolectric.buildActivity(MainActivity.class, policy).setup().get();
            page.findViewById(R.id.privacy_agree).performClick();
            System.out.println("privacy policy agreed");
            // The result code is read from the page after the agree click, so the splash receives
            // whatever result that click set.
            shadowOf(splash).receiveResult(policy, shadowOf(page).getResultCode(), null);
            // The system grants the phone-state permission.
            splash.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // Starts as an empty intent, so isGame is false and the loop below runs at least once.
            Intent game = new Intent();
            // Polls at most 100 times. Each pass advances the main looper's clock by 100 ms,
            // giving the splash about 10 s of simulated time. The loop ends as soon as a started
            // intent names GameActivity.
            for (int i = 0; i < 100 && !isGame(game); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                Intent started = shadowOf(splash).getNextStartedActivity();
                // A null result keeps the previous intent. Any other started intent replaces it,
                // so only a GameActivity intent ends the loop early.
                game = started == null ? game : started;
            }
            System.out.println("splash opened " + game.getComponent().getClassName());
            // Replays the captured intent into a new GameActivity, whose onCreate calls init on
            // the SDK.
            Activity gameActivity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
            // 100 rounds of idling the main looper with a 20 ms real sleep between them, about 2 s
            // of wall time. This gives work running on other threads time to post back before the
            // login page is looked for.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The channel's login() opens the login page (no saved login on a first start).
            Intent login = shadowOf(gameActivity).getNextStartedActivity();
            // Builds the login page from the intent the game activity started. The extra printed
            // below falls back to 0 when the intent lacks it.
            Robolectric.buildActivity(MainActivity.class, login).setup();
            System.out.println("login page shown: " + login.getIntExtra(MainActivity.MAIN_ACTION_MAKE, 0));
        }
    }
}
