/*
 * Binds each repayment plan to an item_pay_detail row and forwards the row's two taps to one
 * OnItemClick listener set by the owner. The base adapter creates each holder and calls initWidget
 * once to look up its views. It then calls bindView for every item shown.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.model.RepaymentPlanVo;
import com.ralvavio.jdd.views.adapter.AppRecyleViewBaseAdapter;

import java.util.ArrayList;

/**
 * One row per repayment plan, with its amount, a question icon and a pay button.
 */
public class PayDetailAdapter extends AppRecyleViewBaseAdapter<RepaymentPlanVo, PayDetailAdapter.PlanHolder> {

    /**
     * Must be set before any row is tapped, since both click listeners call it without a null
     * check.
     */
    private OnItemClick onItemClick;

    public PayDetailAdapter(Context context, ArrayList<RepaymentPlanVo> data) {
        super(context, data);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void questionIcon(View view);

        void pay(RepaymentPlanVo repaymentPlanVo);
    }

    @Override
    protected PlanHolder getViewHolder(View view) {
        return new PlanHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_pay_detail;
    }

    @Override
    protected void bindView(PlanHolder holder, final RepaymentPlanVo plan) {
        holder.planNo.setText("还款计划：" + plan.getRepaymentPlanNo());
        holder.time.setText("还款日：" + plan.getPaymentTime());
        // The amount is held in hundredths: 12345 shows as 应付金额：123.45元.
        holder.money.setText(String.format("应付金额：%.2f元", plan.getActualPayMoney() / 100.0));
        holder.question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped icon view is passed, not the plan.
                onItemClick.questionIcon(v);
            }
        });
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // plan is the final parameter of this bind, so pay receives exactly the row's
                // current plan.
                onItemClick.pay(plan);
            }
        });
    }

    @Override
    protected void initWidget(PlanHolder holder, View view) {
        holder.planNo = (TextView) findViewById(view, R.id.tv_plan_no);
        holder.time = (TextView) findViewById(view, R.id.tv_plan_time);
        holder.money = (TextView) findViewById(view, R.id.tv_plan_money);
        holder.question = findViewById(view, R.id.iv_question);
        holder.pay = findViewById(view, R.id.tv_pay);
    }

    static class PlanHolder extends ViewHolder {
        TextView planNo, time, money;
        View question, pay;

        PlanHolder(View itemView) {
            super(itemView);
        }
    }
}
