/*
 * Exercises the main screen under Robolectric against a stub server from the shared base, whose
 * JSON in server.data the tests edit before a screen starts so that each reply shape can be
 * checked. It covers tab switching and how it survives recreation, the third tab that app config
 * turns on and backs with a web fragment, the home tab's device card and banners, and how the next
 * button routes by the order state the server reports. Most checks read started intents, loaded
 * URLs and drawable resource ids through shadowOf, because the plain Android API does not expose
 * them.
 */
package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavio.jdd.base.WebFragment;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.views.activity.bill.RecycleRecordActivity;
import com.ralvavio.jdd.views.activity.evalue.EquipmentEvaluationActivity;
import com.ralvavio.jdd.views.activity.evalue.PriceEvaluationActivity;
import com.ralvavio.jdd.views.activity.login.LoginActivity;
import com.ralvavio.jdd.views.activity.main.MainActivity;
import com.ralvavio.jdd.views.activity.main.home.HomeFragment;
import com.ralvavio.jdd.views.activity.main.me.ContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

public class MainTest extends AppTestBase {

    /**
     * A tab's selected state is judged only by its label's current text color, compared with the
     * global and gray2 colors.
     */
    private static int colorOf(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Returns the resource id the icon's drawable was created from, so it can be compared directly
     * with R.drawable constants.
     */
    private static int iconOf(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchAndSurviveRecreation() {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // that recreate() can be called later on the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int global = main.getResources().getColor(R.color.global);
        int gray = main.getResources().getColor(R.color.gray2);
        assertEquals(global, colorOf(main, R.id.tv_tab_1));
        assertEquals(R.drawable.shouye, iconOf(main, R.id.iv_tab1));

        click(main, R.id.rl_tab2);
        assertEquals(global, colorOf(main, R.id.tv_tab_2));
        assertEquals(R.drawable.wode2, iconOf(main, R.id.iv_tab2));
        assertEquals(gray, colorOf(main, R.id.tv_tab_1));
        assertEquals(R.drawable.shouye2, iconOf(main, R.id.iv_tab1));
        // Fragments are looked up by tag: TAG1 for tab 1, TAG2 for tab 2 and TAG3 for tab 3.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAG1");
        assertTrue(home.isHidden());
        // Switching away and back must reuse the fragments: the fragment count and the identity of
        // TAG1 must not change, so reselecting a tab adds no new fragment.
        int fragments = main.getSupportFragmentManager().getFragments().size();
        click(main, R.id.rl_tab1);
        click(main, R.id.rl_tab2);
        assertEquals(fragments, main.getSupportFragmentManager().getFragments().size());
        assertEquals(home, main.getSupportFragmentManager().findFragmentByTag("TAG1"));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("TAG2").isHidden());

        // recreate() builds a new activity instance, and tab 2 must still be selected, with the
        // right colors and with TAG2 shown and TAG1 hidden.
        main = controller.recreate().get();
        assertEquals(global, colorOf(main, R.id.tv_tab_2));
        assertEquals(gray, colorOf(main, R.id.tv_tab_1));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("TAG2").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG1").isHidden());
    }

    @Test
    public void loanMarketTabFromAppConfig() throws Exception {
        MainActivity main = (MainActivity) launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tab3).getVisibility());
        click(main, R.id.rl_tab3);
        assertEquals(R.drawable.main_tab_find_selected, iconOf(main, R.id.iv_tab3));
        WebFragment market = (WebFragment) main.getSupportFragmentManager().findFragmentByTag("TAG3");
        WebView web = (WebView) market.getView();
        assertEquals("http://127.0.0.1:8089/h5/market", shadowOf(web).getLastLoadedUrl());

        // Two history entries leave one step to go back, so the first back key should go back
        // inside the page.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8089/h5/market");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8089/h5/market/loan");
        // onKeyDown must return true, meaning the key was consumed by the web page going back.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With that one step used, clickBack reports it did not handle the key, and a further back
        // press must not call goBack again, so the count stays at 1.
        assertFalse(market.clickBack(KeyEvent.KEYCODE_BACK, null));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void loanMarketTabGoneWithoutServerOrUrl() throws Exception {
        // With the server stopped, the config request fails: the third tab stays GONE and the
        // expected toast appears. The finally block starts a new server on the same port and stub
        // file, and later lines use that new instance.
        server.stop();
        try {
            assertEquals(View.GONE, launch().findViewById(R.id.rl_tab3).getVisibility());
            waitForToast("网络异常，请稍后再试");
        } finally {
            server = new StubServer(8089, "stubs/server/stub-data.json").start();
        }
        // The server is up but appConfig has no loan_market_tab, and the tab must still be hidden.
        server.data.getAsJsonObject("appConfig").remove("loan_market_tab");
        assertEquals(View.GONE, launch().findViewById(R.id.rl_tab3).getVisibility());
    }

    @Test
    public void homeRepliesAfterTheTabIsGoneAreDropped() {
        // Passes the shared check a way to start the main screen, together with the home
        // fragment's tag.
        assertRepliesDroppedWhenRemoved(AppTestBase::startMain, "TAG1");
    }

    @Test
    public void homeInfoWithBundledImageWhenServerHasNone() {
        // An empty imgUrl must make the home card fall back to the bundled shouji drawable, which
        // is checked by resource id.
        server.data.getAsJsonObject("phoneInfo").addProperty("imgUrl", "");
        MainActivity main = startMain();
        // The price comes from a reply, so the test waits for non-empty text before comparing the
        // exact string.
        waitFor(() -> text(main, R.id.money).length() > 0);
        assertEquals("预估回收价：2000元", text(main, R.id.money));
        // Model and memory values depend on the device, so only the label prefixes are fixed.
        assertTrue(text(main, R.id.band).startsWith("型号："));
        assertTrue(text(main, R.id.rom).startsWith("内存："));
        assertEquals(R.drawable.shouji, iconOf(main, R.id.shouji));
    }

    @Test
    public void bannersPlayGuideOnceAndOpenValidLinks() {
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("TAG1");
        View banner = main.findViewById(R.id.banner);
        // The test waits until the guide dialog exists as a child fragment of the home fragment.
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("HomeGuideDialog") != null);
        banner.performClick();
        // The first banner click must start WebViewActivity with the link in the WEBVIEW_URL
        // extra.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/h5/activity", web.getStringExtra("WEBVIEW_URL"));
        // Runs three seconds of timed main-looper work; a second click then starts nothing,
        // because only valid links may open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        banner.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second main screen gets its two banners but no guide dialog, so the guide is shown
        // only once and not once per activity.
        MainActivity again = startMain();
        HomeFragment home2 = (HomeFragment) again.getSupportFragmentManager().findFragmentByTag("TAG1");
        waitFor(() -> ((android.view.ViewGroup) again.findViewById(R.id.banner)).getChildCount() == 2);
        assertNull(home2.getChildFragmentManager().findFragmentByTag("HomeGuideDialog"));
    }

    @Test
    public void nextButtonSendsGuestToLogin() {
        MainActivity main = startMain();
        click(main, R.id.btn_next);
        next(main, LoginActivity.class);
    }

    private static void setState(int state) {
        // Changes U1001's order state in the stub data, which the next button's request reads.
        server.user("U1001").addProperty("state", state);
    }

    private static AlertDialog dialogSaying(MainActivity main, String message) {
        // Waits until the latest dialog exists and its message equals the expected text exactly,
        // then returns that dialog.
        waitFor(() -> latestDialog(main) != null && message.equals(shadowOf(latestDialog(main)).getMessage().toString()));
        return latestDialog(main);
    }

    @Test
    public void nextButtonRoutesByOrderState() {
        logIn("U1001");
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("TAG1");
        // Each pair is {order state, index into screens}: states 0 and 1 go to index 1, states 2,
        // 3 and 14 to index 2, and state 8 to index 3. Index 0 of screens is never used.
        int[][] toScreen = {{0, 1}, {1, 1}, {2, 2}, {3, 2}, {14, 2}, {8, 3}};
        Class<?>[] screens = {null, EquipmentEvaluationActivity.class, PriceEvaluationActivity.class, RecycleRecordActivity.class};
        for (int[] route : toScreen) {
            setState(route[0]);
            click(main, R.id.btn_next);
            // peek waits without consuming the intent, so the next line can still take it.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[route[1]].getName(), intent.getComponent().getClassName());
            // Only index 2 carries isFromHome=true. For example, state 2 maps to 2 and expects
            // true, while state 8 maps to 3 and expects the default false.
            assertEquals(route[1] == 2, intent.getBooleanExtra("isFromHome", false));
            // After each route, the home fragment's dialogInterface must no longer be showing.
            assertFalse(((Dialog) home.dialogInterface).isShowing());
        }
        // These states start no screen; the toast text is read from stateMessages in the stub
        // data, keyed by the state as a string.
        for (int state : new int[]{4, 5, 6, 7, 13}) {
            setState(state);
            click(main, R.id.btn_next);
            waitForToast(server.data.getAsJsonObject("stateMessages").get(String.valueOf(state)).getAsString());
        }
        // Each row holds a state, the expected dialog message and the expected label of the
        // positive button.
        String[][] dialogs = {{"9", "放款处理中，请耐心等待", "查看详情"}, {"11", "请保持良好信用，后续申请会更顺利", "查看详情"},
                {"15", "放款失败，请联系客服", "确定"}};
        for (String[] dialog : dialogs) {
            setState(Integer.parseInt(dialog[0]));
            click(main, R.id.btn_next);
            AlertDialog shown = dialogSaying(main, dialog[1]);
            assertEquals(dialog[2], shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shown.isShowing());
            // After the positive button closes the dialog, state 15 opens the contact screen and
            // the other two states open the records screen.
            Class<?> opened = dialog[0].equals("15") ? ContactActivity.class : RecycleRecordActivity.class;
            assertEquals(opened.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // dialogInterface is still set after all routes.
        assertNotNull(home.dialogInterface);
    }
}
