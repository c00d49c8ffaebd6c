/*
 * Lists the current user's recycle records for one type. onInitView builds the list with an empty
 * RecordAdapter and finds the empty view. lazyFetchData then reads the user and requests the
 * records of the "type" argument on an IO thread. Back on the main thread it either fills the
 * adapter or clears it and shows the empty view. RecordAdapter and RecordHolder render each record
 * as order number, status, model, amount and time.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseFragment;
import com.ralvavio.jdd.model.RecycleRecord;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.views.adapter.AppRecyleViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's recycle records of the "type" argument: 1 all, 20 to pay, 10 applying, 30 ended.
 */
public class RecycleRecordFragment extends BaseFragment {

    /**
     * Both fields are set in onInitView, and lazyFetchData relies on that having run first.
     */
    private RecordAdapter adapter;
    private View empty;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recycle_record;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycleerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        recyclerView.setAdapter(adapter);
        empty = rootView.findViewById(R.id.tv_empty);
    }

    @Override
    protected void lazyFetchData() {
        User user = GlobalConfig.getUser();
        if (user == null) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        // Reads the "type" integer from the arguments, so the fragment must be created with
        // arguments. A missing key reads as 0.
        String type = String.valueOf(getArguments().getInt("type"));
        Api.create(AppApi.class, getContext()).getRecords(new CommonData(user.getUserId(), type).decode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<List<RecycleRecord>>>() {
                    @Override
                    public void onNext(BaseResp2Data<List<RecycleRecord>> resp) {
                        // Data counts only with status "S000" and a non-empty list. Any other
                        // reply clears the list through setData(null) and shows the empty view.
                        // Failures go to BaseSubscriber's onError, and this fragment leaves the
                        // list as it was.
                        boolean has = resp.status.equals("S000") && resp.data != null && !resp.data.isEmpty();
                        adapter.setData(has ? resp.data : null);
                        empty.setVisibility(has ? View.GONE : View.VISIBLE);
                    }
                });
    }

    static class RecordAdapter extends AppRecyleViewBaseAdapter<RecycleRecord, RecordHolder> {

        RecordAdapter(Context context) {
            // Starts empty, and rows appear only when lazyFetchData calls setData.
            super(context, new ArrayList<RecycleRecord>());
        }

        @Override
        protected RecordHolder getViewHolder(View view) {
            return new RecordHolder(view);
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.item_recycle_record;
        }

        @Override
        protected void bindView(RecordHolder holder, RecycleRecord record) {
            holder.orderNo.setText("订单号：" + record.orderNo);
            holder.status.setText(record.statusName);
            holder.model.setText(record.model);
            // money is held in hundredths: 1999 shows as 19.99元.
            holder.money.setText(String.format("%.2f元", record.money / 100.0));
            holder.time.setText(record.createTime);
        }

        @Override
        protected void initWidget(RecordHolder holder, View view) {
            holder.orderNo = (TextView) findViewById(view, R.id.tv_order_no);
            holder.status = (TextView) findViewById(view, R.id.tv_status);
            holder.model = (TextView) findViewById(view, R.id.tv_model);
            holder.money = (TextView) findViewById(view, R.id.tv_money);
            holder.time = (TextView) findViewById(view, R.id.tv_time);
        }
    }

    static class RecordHolder extends AppRecyleViewBaseAdapter.ViewHolder {
        TextView orderNo, status, model, money, time;

        RecordHolder(View itemView) {
            super(itemView);
        }
    }
}
