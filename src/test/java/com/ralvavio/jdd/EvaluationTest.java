/*
 * Walks the evaluation flow. It starts at the home tab's next button, moves through
 * EquipmentEvaluationActivity, where answers are picked by their shown text, and ends at
 * PriceEvaluationActivity, which shows the server's price and the chosen answers. The user's order
 * state on the server decides which screen the next button opens, so homeAs sets the state before
 * the tap. Other tests cover the one-time price guide, the agreement tick required before selling,
 * the explanation popups, and the links that open web pages.
 */
package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.utils.DeviceUtils;
import com.ralvavio.jdd.views.activity.credit.CreditActivity;
import com.ralvavio.jdd.views.activity.evalue.EquipmentEvaluationActivity;
import com.ralvavio.jdd.views.activity.evalue.PriceEvaluationActivity;
import com.ralvavio.jdd.views.activity.main.MainActivity;
import com.ralvavio.jdd.views.activity.order.ConfirmPriceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class EvaluationTest extends AppTestBase {

    /**
     * One answer for each question group, picked by its text; together they give the highest price
     * checked below.
     */
    private static final String[] BEST = {"iPhone X 64G", "国行", "黑色", "外壳完好", "在保修期内", "无拆修", "显示正常", "功能正常"};

    /** From the home tab's next button, as a user whose order state is the given one. */
    private static MainActivity homeAs(String userId, int state) {
        logIn(userId);
        // Set before the tap, since the screen that opens depends on the state the server reports.
        server.user(userId).addProperty("state", state);
        MainActivity main = startMain();
        click(main, R.id.btn_next);
        // The next screen is started only after a server reply, so this waits until an intent is
        // queued; callers then build that screen with next.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    private static PriceEvaluationActivity evaluate(EquipmentEvaluationActivity equipment, String... answers) {
        for (String answer : answers) {
            // The same EquipmentEvaluationActivity is reused across calls, and each answer is
            // tapped on the first visible view showing that text.
            clickText(equipment.getWindow().getDecorView(), answer);
        }
        click(equipment, R.id.btn_submit);
        PriceEvaluationActivity price = next(equipment, PriceEvaluationActivity.class);
        // The money text starts at 0.00 and changes once the priced reply arrives.
        waitFor(() -> !text(price, R.id.money).equals("0.00"));
        return price;
    }

    /**
     * Collects the text of the grid's current child views in order; each child must be a TextView.
     */
    private static List<String> grid(PriceEvaluationActivity price) {
        RecyclerView grid = price.findViewById(R.id.recycleerview);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            values.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return values;
    }

    @Test
    public void chosenConditionIsPriced() {
        EquipmentEvaluationActivity equipment = next(homeAs("U1002", 0), EquipmentEvaluationActivity.class);
        // Waits until the item container holds 16 children, which shows the questions have loaded.
        waitFor(() -> ((ViewGroup) equipment.findViewById(R.id.ll_items)).getChildCount() == 16);
        clickText(equipment.getWindow().getDecorView(), "iPhone X 64G");
        // With only the model chosen, submit stops with a toast and starts no screen.
        click(equipment, R.id.btn_submit);
        assertEquals("请选择购买渠道", latestToast());
        assertNull(shadowOf(equipment).getNextStartedActivity());

        PriceEvaluationActivity best = evaluate(equipment, BEST);
        // The eight answers are passed to the price screen as a serialized list extra.
        assertEquals(8, ((ArrayList<?>) best.getIntent().getSerializableExtra("arrayList")).size());
        assertEquals("2000.00", text(best, R.id.money));
        assertEquals(java.util.Arrays.asList(BEST), grid(best));
        // Changing three answers lowers the price from 2000.00 to 1100.00, and evaluating sets the
        // server's order state to 2.
        PriceEvaluationActivity worse = evaluate(equipment, "明显磕碰", "有拆修", "指纹失灵");
        assertEquals("1100.00", text(worse, R.id.money));
        assertTrue(grid(worse).contains("明显磕碰"));
        assertEquals(2, server.user("U1002").get("state").getAsInt());
    }

    @Test
    public void lastEvaluationFromHomeWithGuideOnce() {
        // The stored evaluation has an empty colour and a function answer joined by '||'. The grid
        // shows the model followed by each function item and leaves out the empty colour.
        JsonObject last = new JsonObject();
        last.addProperty("model", "iPhone 8 64G");
        last.addProperty("color", "");
        last.addProperty("functionQuestion", "指纹失灵||无法充电");
        server.user("U1001").add("lastAssess", last);
        PriceEvaluationActivity price = next(homeAs("U1001", 2), PriceEvaluationActivity.class);
        waitFor(() -> !text(price, R.id.money).equals("0.00"));
        // The device line is built from the running phone's model and storage, not from the stored
        // model.
        assertEquals(DeviceUtils.getDeviceModel() + "，" + DeviceUtils.getRomTotalSize() + ",预估回收价", text(price, R.id.device));
        assertEquals("500.00", text(price, R.id.money));
        assertEquals(java.util.Arrays.asList("iPhone 8 64G", "指纹失灵", "无法充电"), grid(price));
        // The guide is shown on the first price screen only; a second screen built directly finds
        // no fragment with that tag.
        assertNotNull(price.getSupportFragmentManager().findFragmentByTag("PriceGuideDialog"));

        PriceEvaluationActivity again = Robolectric.buildActivity(PriceEvaluationActivity.class).setup().get();
        waitFor(() -> !text(again, R.id.money).equals("0.00"));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("PriceGuideDialog"));
    }

    @Test
    public void sellNeedsTheAgreementThenFollowsTheState() {
        PriceEvaluationActivity price = next(homeAs("U1001", 2), PriceEvaluationActivity.class);
        // The agreement box starts ticked. Unticking it makes sell answer with a toast, and
        // tapping the agreement text ticks the box again.
        assertTrue(price.findViewById(R.id.iv_select).isSelected());
        click(price, R.id.iv_select);
        click(price, R.id.sell);
        assertEquals("请阅读承诺书后勾选按钮", latestToast());
        click(price, R.id.tv_agree);
        assertTrue(price.findViewById(R.id.iv_select).isSelected());
        click(price, R.id.sell);
        // With state 2, sell opens the credit screen with isTurn false; once the state is 3, the
        // same button opens ConfirmPriceActivity.
        waitFor(() -> shadowOf(price).peekNextStartedActivity() != null);
        Intent credit = shadowOf(price).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), credit.getComponent().getClassName());
        assertFalse(credit.getBooleanExtra("isTurn", true));

        server.user("U1001").addProperty("state", 3);
        click(price, R.id.sell);
        waitFor(() -> shadowOf(price).peekNextStartedActivity() != null);
        next(price, ConfirmPriceActivity.class);
    }

    @Test
    public void selectTipAgreementAndSellNotInUse() throws Exception {
        PriceEvaluationActivity fromHome = next(homeAs("U1001", 14), PriceEvaluationActivity.class);
        // When the screen was opened from home, select starts a new equipment evaluation; when it
        // was built directly, select just finishes the screen.
        click(fromHome, R.id.select);
        next(fromHome, EquipmentEvaluationActivity.class);
        logIn("U1001");
        PriceEvaluationActivity notFromHome = Robolectric.buildActivity(PriceEvaluationActivity.class).setup().get();
        click(notFromHome, R.id.select);
        assertTrue(notFromHome.isFinishing());

        // Both the money text and the question icon open the same explanation popup, which dims
        // the window to 0.3 alpha until the popup is dismissed.
        for (int id : new int[]{R.id.money, R.id.question_white}) {
            click(fromHome, id);
            PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(tip.isShowing());
            assertEquals(fromHome.getString(R.string.shuoming), ((TextView) tip.getContentView().findViewById(R.id.tvContent)).getText().toString());
            assertEquals(0.3f, fromHome.getWindow().getAttributes().alpha, 0.001);
            tip.dismiss();
            assertEquals(1f, fromHome.getWindow().getAttributes().alpha, 0.001);
        }

        // Launching the app runs the config request that startMain skips; the agreement link and
        // the dialog button then open the protocol URLs it provides.
        launch();
        waitFor(() -> GlobalConfig.getProtocol() != null);
        click(fromHome, R.id.tv_agreement_name);
        assertEquals("http://127.0.0.1:8089/h5/promise", next(fromHome, WebViewActivity.class).getIntent().getStringExtra("WEBVIEW_URL"));
        click(fromHome, R.id.sellNOuse);
        // latestDialog returns the newest dialog belonging to this activity. Its positive button
        // closes the dialog and opens the popularize page.
        AlertDialog dialog = latestDialog(fromHome);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("http://127.0.0.1:8089/h5/popularize", next(fromHome, WebViewActivity.class).getIntent().getStringExtra("WEBVIEW_URL"));
    }
}
