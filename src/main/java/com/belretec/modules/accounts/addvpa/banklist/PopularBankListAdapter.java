/*
 * Shows a fixed grid or list of six popular banks and passes the tapped bank's code to an
 * OnStringResult listener. The names and codes live in two parallel lists filled in the
 * constructor, and every method indexes both by the same position.
 */
package com.belretec.modules.accounts.addvpa.banklist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;


import java.util.ArrayList;

import unnamed.OnStringResult;
import com.minozo.fastrack.R;
import unnamed.UiUtil;

public class PopularBankListAdapter extends RecyclerView.Adapter {

  /**
   * Index-aligned with bankNames: entry i of each describes the same bank, so any addition must go
   * into both lists in the same order.
   */
  ArrayList<String> bankCodes = new ArrayList<>();
  ArrayList<String> bankNames = new ArrayList<>();
  public OnStringResult listener;

  public PopularBankListAdapter(OnStringResult listener) {
    bankNames.add("Yes Bank");
    bankCodes.add("YESB");
    bankNames.add("SBI");
    bankCodes.add("SBIN");
    bankNames.add("AXIS");
    bankCodes.add("UTIB");
    bankNames.add("HDFC");
    bankCodes.add("HDFC");
    bankNames.add("ICICI");
    bankCodes.add("ICIC");
    bankNames.add("Kotak");
    bankCodes.add("KKBK");

    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    // Counts the codes only, so bankNames must be at least as long to avoid an index error in
    // binding.
    return bankCodes.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder vholder, final int position) {
    ViewHolder holder = (ViewHolder) vholder;
    // With recycling off, each holder shows only the row it was first bound to.
    holder.setIsRecyclable(false);
    holder.bankName.setText(bankNames.get(position));
    // The icon resource is chosen from the bank code, not the display name; for example position 1
    // looks up the icon for "SBIN".
    holder.bankIcon.setImageResource(UiUtil.getSecondaryBankIconRes(bankCodes.get(position)));

    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setFilterTouchesWhenObscured(true);
        // position was captured at bind time; the list never changes, so it still picks the code
        // shown in this row.
        listener.onResult(bankCodes.get(position));
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yes_sdk_item_popular_banks, parent, false);
    return new ViewHolder(view);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.dimen.abc_dropdownitem_text_padding_left)
    TextView bankName;
    @BindView(R.dimen.abc_disabled_alpha_material_dark)
    ImageView bankIcon;
    @BindView(com.minozo.fastrack.R.dimen.homescreen_component_x)
    LinearLayout itemLayout;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
