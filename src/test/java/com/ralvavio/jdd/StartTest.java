package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.jdd.views.activity.main.MainActivity;
import com.ralvavio.jdd.views.activity.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Checks the launcher two ways: a normal launch must reach MainActivity with the market tab
 * visible and the home card filled with device values and the server price, and a launcher
 * destroyed before its reply arrives must start nothing.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainWithMarketTabAndHomeTabWithDeviceAndServerPrice() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_tab3).getVisibility());
        TextView money = activity.findViewById(R.id.money);
        waitFor(() -> money.getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.band)).getText().toString().startsWith("型号："));
        assertTrue(((TextView) activity.findViewById(R.id.rom)).getText().toString().startsWith("内存："));
        assertEquals("预估回收价：2000元", money.getText().toString());
    }

    @Test
    public void launcherLeftBeforeTheReplyOpensNothing() {
        Activity launcher;
        // The splash screen is set up, paused, stopped and destroyed while the test holds the
        // server's lock, so its reply can only arrive after destroy; letLateRepliesArrive then
        // lets it through, and no activity may have been started.
        synchronized (server) {
            launcher = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        }
        letLateRepliesArrive();
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }
}
