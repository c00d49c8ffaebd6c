/*
 * Shows each BanksBean as a card row with its bank name and its card number passed through
 * StringUtil.getCommonXX. The overridden hooks give the base adapter the row layout, the holder
 * factory and the view lookups, and initWidget also paints the card body with a rounded-corner
 * bitmap. Taps on a row's alt view hand that row's bean to the BankAlt listener the owner set with
 * setBankAlt.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.model.BanksBean;
import com.ralvavio.jdd.utils.ImageUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.views.adapter.AppRecyleViewBaseAdapter;

import java.util.ArrayList;

public class BankCardAdapter extends AppRecyleViewBaseAdapter<BanksBean, BankCardAdapter.BankCardViewHolder>{

  /**
   * Called on every alt tap without a null check, so setBankAlt must run before any row can be
   * tapped.
   */
  BankAlt bankAlt;

  public BankCardAdapter(Context context, ArrayList<BanksBean> data) {
    super(context, data);
  }

  public void setBankAlt(BankAlt bankAlt) {
    this.bankAlt = bankAlt;
  }

  @Override
  public BankCardViewHolder  getViewHolder(View convertView) {
    return new BankCardViewHolder(convertView);
  }

  @Override
  protected int getLayout(int viewType) {
    return R.layout.item_bank_card_;
  }

  @Override
  protected void bindView(BankCardViewHolder holder, final BanksBean data) {
    // A fresh listener on each bind captures the bean shown now, so a recycled holder reports its
    // current row and not an earlier one.
    holder.alt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bankAlt.bankClick(data);
      }
    });
    holder.bankName.setText(data.getBankName());
    holder.cardNum.setText(StringUtil.getCommonXX(data.getBankNo()));
  }

  @Override
  public void initWidget(BankCardViewHolder holder, View view) {
    holder.bankName = (TextView) findViewById(view, R.id.bankName);
    holder.cardType = (TextView) findViewById(view, R.id.cardType);
    holder.alt = (TextView) findViewById(view, R.id.alt);
    holder.cardNum = (TextView) findViewById(view, R.id.cardNum);

    // View.setBackground exists from API 16 on; on older devices the card keeps the background
    // from its layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
      Bitmap b = ImageUtil.drawableToBitmap(getContext().getResources().getDrawable(R.drawable.bg));
      Bitmap roundedCornerBitmap = ImageUtil.getRoundedCornerBitmap(b, 20);
      ViewGroup viewGroup= (ViewGroup) view;
      // Relies on the row's root being a ViewGroup whose first child is the card body; changing
      // that layout structure breaks this lookup.
      View cardBody=  viewGroup.getChildAt(0);
      cardBody.setBackground(new BitmapDrawable(roundedCornerBitmap));
    }

  }



  public interface BankAlt{
    void bankClick(BanksBean bean);
  }

  class BankCardViewHolder extends AppRecyleViewBaseAdapter.ViewHolder {

    TextView bankName, cardType, alt, cardNum;

    public BankCardViewHolder(View itemView) {
      super(itemView);

    }
  }
}
