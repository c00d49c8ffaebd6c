/*
 * Covers the second tab: the guest versus logged-in header, the repayment summary and its
 * placeholders, which screen each entry opens by login state, the bank card list, the contact
 * screen's call and external-app actions, and logout. The login changes through logIn between
 * steps. The same activity is cycled through pause, stop, restart and resume, and the tab must
 * then show data for the new login without a new activity. When stub data such as the users array
 * changes, a failed reply must lead to the same placeholders as an empty one.
 */
package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.views.activity.bill.PayDetailActivity;
import com.ralvavio.jdd.views.activity.bill.RecycleRecordActivity;
import com.ralvavio.jdd.views.activity.credit.CreditActivity;
import com.ralvavio.jdd.views.activity.login.LoginActivity;
import com.ralvavio.jdd.views.activity.main.MainActivity;
import com.ralvavio.jdd.views.activity.main.me.BankCardListActivity;
import com.ralvavio.jdd.views.activity.main.me.ContactActivity;
import com.ralvavio.jdd.views.activity.main.me.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MeTest extends AppTestBase {

    /**
     * Selects tab 2 and returns the same activity, so callers that keep the controller can cycle
     * its lifecycle later.
     */
    private static MainActivity meTab(ActivityController<MainActivity> controller) {
        click(controller.get(), R.id.rl_tab2);
        return controller.get();
    }

    /**
     * Takes the next started intent. If the click started nothing, the intent is null and the
     * check fails on getComponent.
     */
    private static void assertOpens(MainActivity main, int entry, Class<?> screen) {
        click(main, entry);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void meTabShowsGuestThenUserAndRepayment() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = meTab(controller);
        assertEquals("请登录", text(main, R.id.login));
        // A guest sees a masked date and a masked amount.
        assertEquals("****/**/**", text(main, R.id.tv_paymentTime));
        assertEquals("****", text(main, R.id.tv_allPayment));

        logIn("U1001");
        // Only a lifecycle cycle follows the login, and the same main instance must then show the
        // masked phone number.
        controller.pause().stop().restart().resume();
        assertEquals("138****8000", text(main, R.id.login));
        // The amount comes from a reply, so the test waits for it before the date is checked.
        waitFor(() -> text(main, R.id.tv_allPayment).equals("123.45"));
        assertEquals("2026/12/20", text(main, R.id.tv_paymentTime));
        assertOpens(main, R.id.ll_repay, PayDetailActivity.class);
    }

    @Test
    public void repaymentPlaceholdersWhenNothingIsDueOrTheReplyFails() {
        logIn("U1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = meTab(controller);
        waitFor(() -> text(main, R.id.tv_allPayment).equals("123.45"));
        // U1002 has nothing due, so the placeholders come back and tapping the repayment entry
        // starts nothing.
        logIn("U1002");
        controller.pause().stop().restart().resume();
        waitFor(() -> text(main, R.id.tv_allPayment).equals("****"));
        assertEquals("****/**/**", text(main, R.id.tv_paymentTime));
        click(main, R.id.ll_repay);
        assertNull(shadowOf(main).getNextStartedActivity());

        logIn("U1001");
        controller.pause().stop().restart().resume();
        waitFor(() -> text(main, R.id.tv_allPayment).equals("123.45"));
        // Removing the first users entry while U1001 is logged in makes the request fail, and the
        // failed reply must also reset both fields to placeholders instead of keeping 123.45.
        server.data.getAsJsonArray("users").remove(0);
        controller.pause().stop().restart().resume();
        waitFor(() -> text(main, R.id.tv_allPayment).equals("****"));
        assertEquals("****/**/**", text(main, R.id.tv_paymentTime));
    }

    @Test
    public void repaymentReplyAfterTheTabIsGoneIsDropped() {
        logIn("U1001");
        // The same dropped-reply check as for home, using the me fragment's tag TAG2; the user is
        // logged in so that a repayment request is made.
        assertRepliesDroppedWhenRemoved(() -> meTab(Robolectric.buildActivity(MainActivity.class).setup()), "TAG2");
    }

    @Test
    public void entriesForGuestAndUser() {
        MainActivity guest = meTab(Robolectric.buildActivity(MainActivity.class).setup());
        // A guest tapping any of these five entries must be sent to login, while contacts,
        // settings and help open without login.
        for (int entry : new int[]{R.id.jilu, R.id.persion_info, R.id.ka, R.id.icon, R.id.login}) {
            assertOpens(guest, entry, LoginActivity.class);
        }
        assertOpens(guest, R.id.contacts, ContactActivity.class);
        assertOpens(guest, R.id.set, SetActivity.class);
        click(guest, R.id.help);
        Intent help = shadowOf(guest).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // Help opens a web view with the type extra set to 1 and a URL starting with http.
        assertEquals(1, help.getIntExtra("type", 0));
        assertTrue(help.getStringExtra("WEBVIEW_URL").startsWith("http"));

        logIn("U1001");
        MainActivity user = meTab(Robolectric.buildActivity(MainActivity.class).setup());
        assertOpens(user, R.id.jilu, RecycleRecordActivity.class);
        assertOpens(user, R.id.persion_info, CreditActivity.class);
        assertOpens(user, R.id.ka, BankCardListActivity.class);
        // For a logged-in user, the avatar and the header start nothing.
        click(user, R.id.icon);
        click(user, R.id.login);
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void bankCardsListedMaskedOrEmpty() {
        logIn("U1001");
        MainActivity main = meTab(Robolectric.buildActivity(MainActivity.class).setup());
        click(main, R.id.ka);
        BankCardListActivity cards = next(main, BankCardListActivity.class);
        RecyclerView list = cards.findViewById(R.id.recycleerview);
        // The two cards load asynchronously; the first row shows a masked number that keeps only
        // the last four digits.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("招商银行", ((TextView) first.findViewById(R.id.bankName)).getText().toString());
        assertEquals("**** **** **** 5678", ((TextView) first.findViewById(R.id.cardNum)).getText().toString());
        // The first row's first child must have a bitmap background, meaning an image was set on
        // it.
        assertTrue(((ViewGroup) first).getChildAt(0).getBackground() instanceof BitmapDrawable);
        first.findViewById(R.id.alt).performClick();
        assertEquals("您的银行卡暂时无法修改，请联系客服处理", latestToast());
        assertEquals(View.GONE, cards.findViewById(R.id.tv_empty).getVisibility());

        // Both a user with no cards and a refused request (first users entry removed) must end
        // with the empty view visible.
        logIn("U1002");
        BankCardListActivity none = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        logIn("U1001");
        server.data.getAsJsonArray("users").remove(0);
        BankCardListActivity refused = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        waitFor(() -> refused.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void contactDialsAfterPermissionAndOpensQQ() {
        MainActivity main = meTab(Robolectric.buildActivity(MainActivity.class).setup());
        click(main, R.id.contacts);
        ContactActivity contact = next(main, ContactActivity.class);
        click(contact, R.id.tv_contact_number);
        // Clicking the number asks for CALL_PHONE through the permission fragment found by this
        // tag, and the test delivers a denial to it directly.
        Fragment asker = contact.getSupportFragmentManager().findFragmentByTag("com.tbruyelle.rxpermissions2.b");
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The permission request is recorded as a started activity with this action; nothing
        // starts after it, so a denial places no call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the permission granted, each of the three views must start an intent whose data is
        // tel: plus the displayed number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        for (int id : new int[]{R.id.iv_telephone, R.id.tv_contact_number, R.id.tv_contact_worktime}) {
            click(contact, id);
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("tel:" + text(contact, R.id.tv_contact_number), dial.getData().toString());
        }

        // Without the checked package installed, a toast appears. After a PackageInfo with that
        // name is installed in the shadow package manager, the URI must end with uin= and the
        // view's own text.
        click(contact, R.id.tv_contact_qq);
        assertEquals("请先安装qq", latestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(contact.getPackageManager()).installPackage(qq);
        click(contact, R.id.tv_contact_qq);
        assertTrue(shadowOf(contact).getNextStartedActivity().getData().toString().endsWith("uin=" + text(contact, R.id.tv_contact_qq)));
    }

    @Test
    public void logoutFromSettingsShowsGuestState() {
        logIn("U1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = meTab(controller);
        click(main, R.id.set);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.tv_logout);
        waitForToast("已退出登录");
        // Logout must clear the login in GlobalConfig and finish the settings screen; the
        // restarted main screen then shows the guest header again.
        assertEquals(false, GlobalConfig.isLogin());
        assertTrue(set.isFinishing());
        controller.pause().stop().restart().resume();
        assertEquals("请登录", text(main, R.id.login));
    }
}
