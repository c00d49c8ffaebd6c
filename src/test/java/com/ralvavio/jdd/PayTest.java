/*
 * Walks the repayment flow that starts on the me tab: the plan list and its tip popup, choosing a
 * plan, choosing a card, paying and the result page, repeat and refused payments, and the records
 * screen by tab. The helpers build on each other. meTabOf logs in and opens tab 2. payDetail waits
 * for the due amount, opens the detail screen and waits for two plan rows. payFirstPlan taps the
 * first row's pay button and returns the pay screen. A second payment of the same plan in one test
 * expects the server to report it as already paid.
 */
package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.model.RepaymentPlanVo;
import com.ralvavio.jdd.views.activity.bill.PayDetailActivity;
import com.ralvavio.jdd.views.activity.bill.PayTypeActivity;
import com.ralvavio.jdd.views.activity.bill.RecycleRecordActivity;
import com.ralvavio.jdd.views.activity.bill.RecycleRecordFragment;
import com.ralvavio.jdd.views.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PayTest extends AppTestBase {

    private static MainActivity meTabOf(String userId) {
        logIn(userId);
        MainActivity main = startMain();
        click(main, R.id.rl_tab2);
        return main;
    }

    /**
     * For U1001 the stub data gives an amount of 123.45 and two plans; each wait blocks until that
     * data has arrived.
     */
    private static PayDetailActivity payDetail() {
        MainActivity main = meTabOf("U1001");
        waitFor(() -> text(main, R.id.tv_allPayment).equals("123.45"));
        click(main, R.id.ll_repay);
        PayDetailActivity detail = next(main, PayDetailActivity.class);
        RecyclerView plans = detail.findViewById(R.id.recycleerview);
        waitFor(() -> plans.getChildCount() == 2);
        return detail;
    }

    private static PayTypeActivity payFirstPlan(PayDetailActivity detail) {
        RecyclerView plans = detail.findViewById(R.id.recycleerview);
        plans.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        // Taps the first row's pay button and returns the pay screen started from the detail
        // screen.
        return next(detail, PayTypeActivity.class);
    }

    @Test
    public void payDetailListsThePlans() {
        PayDetailActivity detail = payDetail();
        View first = ((RecyclerView) detail.findViewById(R.id.recycleerview)).getChildAt(0);
        first.findViewById(R.id.iv_question).performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // The question icon opens a popup whose tvContent holds the fixed tip text.
        assertEquals("应付金额=租金+回购款+违约金-已付款-押金", ((TextView) tip.getContentView().findViewById(R.id.tvContent)).getText().toString());
        PayTypeActivity pay = payFirstPlan(detail);
        // The chosen plan is passed to the pay screen as the Serializable extra DATA, carrying its
        // plan number.
        RepaymentPlanVo plan = (RepaymentPlanVo) pay.getIntent().getSerializableExtra("DATA");
        assertEquals("D20261201001-1", plan.getRepaymentPlanNo());

        // A detail screen built with an empty order id must end with an adapter that has zero
        // items.
        PayDetailActivity none = Robolectric.buildActivity(PayDetailActivity.class,
                PayDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        waitFor(() -> true);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycleerview)).getAdapter().getItemCount());
    }

    @Test
    public void payThenThePlanIsReportedPaid() {
        PayDetailActivity detail = payDetail();
        PayTypeActivity pay = payFirstPlan(detail);
        assertEquals("123.45", text(pay, R.id.money));
        RecyclerView cards = pay.findViewById(R.id.recycleerview);
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals("招商银行(尾号5678)", ((TextView) cards.getChildAt(0).findViewById(R.id.item)).getText().toString());
        View firstCard = cards.getChildAt(0).findViewById(R.id.iv_select);
        View secondCard = cards.getChildAt(1).findViewById(R.id.iv_select);
        // No card starts selected, and the choice is single: selecting one card clears the other
        // in either order.
        assertFalse(firstCard.isSelected() || secondCard.isSelected());
        cards.getChildAt(1).findViewById(R.id.item).performClick();
        waitFor(() -> secondCard.isSelected() && !firstCard.isSelected());
        cards.getChildAt(0).findViewById(R.id.item).performClick();
        waitFor(() -> firstCard.isSelected() && !secondCard.isSelected());

        click(pay, R.id.sell);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The result page is a WebViewActivity given inline HTML through WEBVIEW_HTML, not a URL,
        // and it holds the paid amount.
        assertTrue(page.getStringExtra("WEBVIEW_HTML").contains("已支付 123.45 元"));
        assertFalse(((Dialog) pay.dialogInterface).isShowing());
        // Finishing the result page must also finish the pay screen and the detail screen under
        // it.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        web.finish();
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());

        // Paying the same plan again in this test must give the already-paid toast and start no
        // page.
        PayTypeActivity again = payFirstPlan(payDetail());
        click(again, R.id.sell);
        waitForToast("本期已还款，无需重复支付");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void refusedPaymentCheckShowsTheMessage() {
        PayTypeActivity pay = payFirstPlan(payDetail());
        // Removing the first plan from U1001's first order after the pay screen opened makes the
        // payment check fail, and the server's message is shown as a toast.
        server.user("U1001").getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("plans").remove(0);
        click(pay, R.id.sell);
        waitForToast("还款计划不存在");
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void recordsPerTab() {
        MainActivity main = meTabOf("U1001");
        click(main, R.id.jilu);
        RecycleRecordActivity records = next(main, RecycleRecordActivity.class);
        ViewPager pager = records.findViewById(R.id.viewpager);
        // Tab labels and the expected order numbers share an index: tab 0 lists all three orders
        // and each other tab lists one.
        String[] tabs = {"全部", "待付款", "申请中", "已结束"};
        String[][] orders = {{"D20261201001", "D20261115002", "D20260901003"}, {"D20261201001"}, {"D20261115002"}, {"D20260901003"}};
        // The tabs are visited from last to first, so starting from page 0 every click really
        // moves the pager.
        for (int i = 3; i >= 0; i--) {
            clickText(records.findViewById(R.id.tablayout), tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            RecycleRecordFragment page = (RecycleRecordFragment) ((RecycleRecordActivity.FragmentAdapter) pager.getAdapter()).getItem(i);
            RecyclerView list = page.getView().findViewById(R.id.recycleerview);
            String[] expected = orders[i];
            waitFor(() -> list.getChildCount() == expected.length);
            for (int row = 0; row < expected.length; row++) {
                assertEquals("订单号：" + expected[row], ((TextView) list.getChildAt(row).findViewById(R.id.tv_order_no)).getText().toString());
            }
        }
    }
}
