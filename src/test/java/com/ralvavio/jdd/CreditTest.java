/*
 * Drives CreditActivity, the screen with five authorisation rows, against the test server. It
 * checks each row's status text, colour and icon, which row taps are refused or lead onward, and
 * the finish button. A test logs in a user from the data file and rewrites that user's auth
 * statuses on the server with setAuth. It then opens a fresh activity, because a screen shows the
 * statuses it received when it opened. Toasts and started activities are read after the looper has
 * run, with a wait wherever a server reply is involved.
 */
package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.views.activity.credit.CreditActivity;
import com.ralvavio.jdd.views.activity.credit.Credit_Bank_Activity;
import com.ralvavio.jdd.views.activity.credit.Credit_IDCard_Activity;
import com.ralvavio.jdd.views.activity.credit.Credit_Info_Activity;
import com.ralvavio.jdd.views.activity.main.MainActivity;
import com.ralvavio.jdd.views.activity.order.ConfirmPriceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CreditTest extends AppTestBase {

    /**
     * Changes the user's auth object held by the server, so only requests made afterwards see the
     * new codes; the per-test server reset restores the data file.
     */
    private static void setAuth(String userId, int idcard, int mobile, int info, int bank) {
        JsonObject auth = server.user(userId).getAsJsonObject("auth");
        auth.addProperty("idcardStatus", idcard);
        auth.addProperty("mobileStatus", mobile);
        auth.addProperty("infoStatus", info);
        auth.addProperty("bankStatus", bank);
    }

    /**
     * The wait ends once row 4's status text has changed from its initial value, meaning the
     * server's statuses have been applied to the rows.
     */
    private static CreditActivity open(boolean isTurn) {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class,
                CreditActivity.createIntent(RuntimeEnvironment.getApplication(), isTurn)).setup().get();
        waitFor(() -> !text(credit, R.id.auth_status4).equals("未认证"));
        return credit;
    }

    /**
     * Checks one row: the label, the text colour resolved from its resource, and the lock icon,
     * identified by the resource id that Robolectric records when a drawable is created.
     */
    private static void assertRow(CreditActivity credit, int status, int lock, String label, int color, int icon) {
        TextView text = credit.findViewById(status);
        assertEquals(label, text.getText().toString());
        assertEquals(credit.getResources().getColor(color), text.getCurrentTextColor());
        assertEquals(icon, shadowOf(((ImageView) credit.findViewById(lock)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void statusRowsFromMeTab() {
        logIn("U1001");
        MainActivity main = startMain();
        // Reaches the screen through the second tab and its personal info entry, as the app does,
        // rather than building it directly.
        click(main, R.id.rl_tab2);
        click(main, R.id.persion_info);
        CreditActivity credit = next(main, CreditActivity.class);
        waitFor(() -> text(credit, R.id.auth_status1).equals("已认证"));
        assertRow(credit, R.id.auth_status1, R.id.auth_lock1, "已认证", R.color.credit2_status_auth, R.drawable.ic_credit_lock);
        assertRow(credit, R.id.auth_status2, R.id.auth_lock2, "已认证", R.color.credit2_status_auth, R.drawable.ic_credit_lock);
        assertRow(credit, R.id.auth_status3, R.id.auth_lock3, "已认证", R.color.credit2_status_auth, R.drawable.ic_next_black);
        assertRow(credit, R.id.auth_status4, R.id.auth_lock4, "已认证", R.color.credit2_status_auth, R.drawable.ic_next_black);
        // With all four rows verified, row 5, the tips and the finish button are hidden, yet the
        // button still carries the green background.
        assertEquals(View.GONE, credit.findViewById(R.id.auth_rl5).getVisibility());
        assertEquals(View.GONE, credit.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(View.GONE, credit.findViewById(R.id.auth_finish).getVisibility());
        assertEquals(R.drawable.green_btn, shadowOf(credit.findViewById(R.id.auth_finish).getBackground()).getCreatedFromResId());
    }

    @Test
    public void statusRulesPerValue() throws Exception {
        logIn("U1002");
        // U1002 starts unverified, so every row shows the initial text and both row 5 and the tips
        // are visible.
        CreditActivity fresh = open(false);
        assertRow(fresh, R.id.auth_status1, R.id.auth_lock1, "未认证", R.color.fontcolor9, R.drawable.ic_next_black);
        assertRow(fresh, R.id.auth_status5, R.id.auth_lock5, "未认证", R.color.fontcolor9, R.drawable.ic_next_black);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.auth_rl5).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.tv_tips).getVisibility());
        String[] mobile = {"认证中", "已认证", "已过期", "认证失败"};
        int[] colors = {R.color.credit2_status_auth, R.color.credit2_status_auth, R.color.credit2_status_overdue, R.color.credit2_status_overdue};
        int[] icons = {R.drawable.ic_credit_lock, R.drawable.ic_credit_lock, R.drawable.ic_next_black, R.drawable.ic_next_black};
        // Mobile codes 1 to 4 index the arrays above in order: 1 and 2 show the authorised colour
        // and the lock, while 3 and 4 show the overdue colour and a next arrow. For example, m = 3
        // reads mobile[2], colors[2] and icons[2].
        for (int m = 1; m <= 4; m++) {
            setAuth("U1002", 2, m, 0, 0);
            CreditActivity credit = open(true);
            assertRow(credit, R.id.auth_status2, R.id.auth_lock2, mobile[m - 1], colors[m - 1], icons[m - 1]);
        }

        // Dropping an entry from the server's users array leaves the logged-in user unknown to the
        // server, which the screen reports with the toast awaited next; this activity is built
        // without an intent.
        server.data.getAsJsonArray("users").remove(1);
        CreditActivity refused = Robolectric.buildActivity(CreditActivity.class).setup().get();
        waitForToast("用户不存在");
        // With the data restored, a null auth object makes the screen finish instead of filling
        // its rows.
        server.reset();
        server.user("U1002").add("auth", JsonNull.INSTANCE);
        CreditActivity empty = Robolectric.buildActivity(CreditActivity.class).setup().get();
        waitFor(empty::isFinishing);
    }

    @Test
    public void rowActionsFollowTheStatus() {
        logIn("U1002");
        CreditActivity credit = open(false);
        // While the ID row is unverified, rows 2, 3 and 5 all give the same toast and start
        // nothing, and row 4 gives a toast of its own.
        for (int row : new int[]{R.id.auth_rl2, R.id.auth_rl3, R.id.auth_rl5}) {
            click(credit, row);
            assertEquals("请先完成身份认证", latestToast());
        }
        click(credit, R.id.auth_rl4);
        assertEquals("您已认证", latestToast());
        // The permissions are granted before row 1 is tapped, and the tap then starts the ID card
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        click(credit, R.id.auth_rl1);
        next(credit, Credit_IDCard_Activity.class);

        // With statuses 2, 3, 3 and 0, tapping row 2 opens a web page only after a server reply,
        // which is why the test waits for a queued intent.
        setAuth("U1002", 2, 3, 3, 0);
        credit = open(false);
        click(credit, R.id.auth_rl2);
        CreditActivity mobile = credit;
        waitFor(() -> shadowOf(mobile).peekNextStartedActivity() != null);
        Intent web = shadowOf(credit).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page is opened with type 2 and a mobile-auth URL that carries the user id.
        assertEquals(2, web.getIntExtra("type", 0));
        assertEquals("http://127.0.0.1:8089/h5/mobile-auth?userId=U1002", web.getStringExtra("WEBVIEW_URL"));
        click(credit, R.id.auth_rl3);
        next(credit, Credit_Info_Activity.class);
        click(credit, R.id.auth_rl5);
        next(credit, Credit_Bank_Activity.class);

        // With every status at 2, row 5 gives a toast instead of opening, and row 3 follows the
        // user's order state: states 0, 4 and 14 open the info screen after a reply, while state 8
        // shows only a toast.
        setAuth("U1002", 2, 2, 2, 2);
        credit = open(false);
        click(credit, R.id.auth_rl5);
        assertEquals("您的银行卡暂时无法修改，请联系客服处理", latestToast());
        for (int state : new int[]{0, 4, 14, 8}) {
            server.user("U1002").addProperty("state", state);
            click(credit, R.id.auth_rl3);
            if (state == 8) {
                waitForToast("回收完成");
                assertNull(shadowOf(credit).getNextStartedActivity());
            } else {
                CreditActivity info = credit;
                waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
                next(credit, Credit_Info_Activity.class);
            }
        }
    }

    @Test
    public void finishClosesAuthOrTellsWhatIsMissing() {
        logIn("U1002");
        // Bank status 0 means the rows are not all done, so finish answers with a toast that is
        // read at once, without waiting for a reply.
        setAuth("U1002", 2, 1, 2, 0);
        CreditActivity credit = open(false);
        click(credit, R.id.auth_finish);
        assertEquals("请先完成所有的认证", latestToast());

        // The screen opens with bank 2, but the server then holds 3, so finish reports incomplete
        // data based on the server's value. Once it is back at 2, the same tap sets the order
        // state to 3 and opens ConfirmPriceActivity.
        setAuth("U1002", 2, 1, 2, 2);
        credit = open(false);
        setAuth("U1002", 2, 1, 2, 3);
        click(credit, R.id.auth_finish);
        waitForToast("认证资料不完整，请重新提交");
        setAuth("U1002", 2, 1, 2, 2);
        click(credit, R.id.auth_finish);
        CreditActivity done = credit;
        waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        next(credit, ConfirmPriceActivity.class);
        assertEquals(3, server.user("U1002").get("state").getAsInt());
    }
}
