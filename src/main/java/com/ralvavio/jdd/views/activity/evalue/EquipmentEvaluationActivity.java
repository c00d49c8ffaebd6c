/*
 * Loads the condition questions from the server and builds a title and a radio group for each one.
 * Each tapped option is recorded in its item. onCreate wires the submit button and starts the
 * request behind a loading dialog, and a successful reply fills items and calls showItems. submit
 * refuses to move on until every item has a selection, then passes the whole list to
 * PriceEvaluationActivity.
 */
package com.ralvavio.jdd.views.activity.evalue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.model.EquipmentEvaluationItemBean;
import com.ralvavio.jdd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user answers the server's condition questions, one answer each, and goes on to the price
 * evaluation with the answered items as its "arrayList" extra.
 */
public class EquipmentEvaluationActivity extends BaseActivity {

    /**
     * Stays null until a successful reply, so submit does nothing before the load or after a
     * failed one.
     */
    private ArrayList<EquipmentEvaluationItemBean> items;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_equipment_evaluation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("设备评估");
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // dialogInterface is a BaseActivity field. Both onNext and onError dismiss it, so the
        // loading dialog closes however the request ends.
        dialogInterface = DialogUIUtils.showLoading(this, "加载中...", true, true, false, false).show();
        Api.create(AppApi.class, this).getEvaluationItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<List<EquipmentEvaluationItemBean>>>() {
                    @Override
                    public void onNext(BaseResp2Data<List<EquipmentEvaluationItemBean>> resp) {
                        DialogUIUtils.dismiss(dialogInterface);
                        if (resp.status.equals("S000") && resp.data != null) {
                            // Copied into an ArrayList so that submit can put it into the Intent
                            // as a Serializable extra.
                            items = new ArrayList<>(resp.data);
                            showItems();
                        } else {
                            // A status other than "S000", or missing data, shows the server's
                            // message and leaves items null.
                            ToastUtil.shortShow(resp.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogUIUtils.dismiss(dialogInterface);
                    }
                });
    }

    private void showItems() {
        LinearLayout container = findViewById(R.id.ll_items);
        // Runs once per successful reply, adding one title and one group per item in the server's
        // order.
        for (final EquipmentEvaluationItemBean item : items) {
            TextView title = new TextView(this);
            title.setText(item.getTitle());
            container.addView(title);
            RadioGroup group = new RadioGroup(this);
            for (final String option : item.getOptions()) {
                RadioButton button = new RadioButton(this);
                // A unique id for each button lets the RadioGroup keep only one option of a
                // question checked.
                button.setId(View.generateViewId());
                button.setText(option);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is the option's text. Only a tap sets it, so a question
                        // stays unanswered until one of its buttons is tapped.
                        item.setSelected(option);
                    }
                });
                group.addView(button);
            }
            container.addView(group);
        }
    }

    private void submit() {
        if (items == null) {
            return;
        }
        for (EquipmentEvaluationItemBean item : items) {
            // Stops at the first unanswered item: with three items and the second unanswered, only
            // the second item's title is named.
            if (item.getSelected() == null) {
                ToastUtil.shortShow("请选择" + item.getTitle());
                return;
            }
        }
        Intent intent = new Intent(this, PriceEvaluationActivity.class);
        intent.putExtra("arrayList", items);
        startActivity(intent);
    }
}
