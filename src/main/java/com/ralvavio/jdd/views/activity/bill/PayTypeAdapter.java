/*
 * Lists bank cards as selectable rows and tracks a single chosen card. Each row shows the bank
 * name with the last four characters of the card number. A tap records the card, redraws every row
 * so only the matching one shows the select mark, and passes the card to the listener set with
 * setBankItemClick.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.model.BanksBean;
import com.ralvavio.jdd.views.adapter.AppRecyleViewBaseAdapter;

import java.util.ArrayList;

public class PayTypeAdapter extends AppRecyleViewBaseAdapter<BanksBean, PayTypeAdapter.PayViewHolder> {

    public void setBankItemClick(BankItemClick bankItemClick) {
        this.bankItemClick=bankItemClick;
    }

    public interface BankItemClick{
        void itemClick(BanksBean bankCardBean);
    }

    private BankItemClick bankItemClick;


    public PayTypeAdapter(Context mContext, ArrayList<BanksBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected PayViewHolder getViewHolder(View view) {
        return new PayViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_pay_type;
    }
    private CheckBox lastCheck;
    /**
     * Holds the chosen card, which bindView compares by reference. It is null until the first tap,
     * so no row starts selected.
     */
    private BanksBean chosen;
    @Override
    protected void bindView(PayViewHolder viewHolder, final BanksBean model) {
        // Tapping a card makes it the one chosen card and reports it.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = model;
                // Rebinding every row is what clears the mark on the row that was chosen before.
                notifyDataSetChanged();
                if (bankItemClick != null) {
                    bankItemClick.itemClick(model);
                }
            }
        });

        // Takes the last four characters of getBankNo(), so "6222001234" gives "1234". The number
        // must have at least four characters, or substring throws.
        viewHolder.item.setText(String.format("%s(尾号%s)",model.getBankName(),model.getBankNo().substring(model.getBankNo().length()-4)));
        viewHolder.mSelect.setSelected(model == chosen);


    }

    @Override
    protected void initWidget(PayViewHolder holder, View item) {
        holder.item= (CheckBox) findViewById(item,R.id.item);
        holder.mSelect=(ImageView)findViewById(item,R.id.iv_select);
    }


    class PayViewHolder extends ViewHolder{
        CheckBox item;
        ImageView mSelect;

        public PayViewHolder(View itemView) {
            super(itemView);
        }
    }
}
