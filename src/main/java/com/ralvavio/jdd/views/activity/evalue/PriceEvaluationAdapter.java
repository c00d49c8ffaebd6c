/*
 * Shows each string of the list as one item_price_evaluation row, whose root view is itself the
 * text view.
 */
package com.ralvavio.jdd.views.activity.evalue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.views.adapter.AppRecyleViewBaseAdapter;

import java.util.ArrayList;

/**
 * The grid of the evaluated device's values.
 */
public class PriceEvaluationAdapter extends AppRecyleViewBaseAdapter<String, PriceEvaluationAdapter.ValueHolder> {

    public PriceEvaluationAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }

    @Override
    protected ValueHolder getViewHolder(View view) {
        return new ValueHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_price_evaluation;
    }

    @Override
    protected void bindView(ValueHolder holder, String item) {
        holder.value.setText(item);
    }

    @Override
    protected void initWidget(ValueHolder holder, View view) {
        // The row's root view is cast directly, so the layout's root must be a TextView or
        // creating a holder throws ClassCastException.
        holder.value = (TextView) view;
    }

    static class ValueHolder extends ViewHolder {
        TextView value;

        ValueHolder(View itemView) {
            super(itemView);
        }
    }
}
