/*
 * Shows a searchable list of banks and reports the tapped bank's code to an OnStringResult
 * listener. Two lists are kept: bankList holds every bank and never changes, while displayedBanks
 * is what the RecyclerView shows. The Filter swaps displayedBanks for a prefix-matched subset, and
 * the count, binding and click handling all read that current list.
 */
package com.belretec.modules.accounts.addvpa.banklist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.BankDetails;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnStringResult;

public class AllBankListAdapter extends RecyclerView.Adapter implements Filterable {

  private OnStringResult listener;
  private List<BankDetails> bankList;
  /**
   * Starts as the same list object as bankList; an empty query restores that same reference, not a
   * copy.
   */
  private List<BankDetails> displayedBanks;
  private Context context;

  public AllBankListAdapter(List<BankDetails> list, OnStringResult listener) {
    bankList = list;
    displayedBanks = bankList;
    this.listener = listener;
  }

  /**
   * Android runs performFiltering off the main thread and publishResults on it, so displayedBanks
   * is replaced only on the UI thread.
   */
  Filter filter = new Filter() {
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
      String query = charSequence.toString();
      List<BankDetails> filteredList = query.length() == 0 ? bankList : filterBanks(query);
      FilterResults filterResults = new FilterResults();
      filterResults.values = filteredList;
      return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      displayedBanks = (List<BankDetails>) filterResults.values;
      // A full refresh is needed because the whole list may have changed size and order.
      notifyDataSetChanged();
    }

    // Keeps the banks whose name starts with the query, ignoring case
    protected List<BankDetails> filterBanks(String query) {
      List<BankDetails> filteredList = new ArrayList<>();
      for (BankDetails b : bankList) {
        if (b.bankName.toLowerCase().startsWith(query.toLowerCase())) {
          filteredList.add(b);
        }
      }
      return filteredList;
    }
  };

  @Override
  public Filter getFilter() {
    return filter;
  }

  @Override
  public int getItemCount() {
    return displayedBanks.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {
    final ViewHolder holder = (ViewHolder) vholder;

    // context is set in onCreateViewHolder, which RecyclerView calls before any bind, so it is set
    // by the time a row is bound here.
    BaseActivity.loadBankLogo(context,holder.bankIcon,displayedBanks.get(position).bankCode);
    holder.nameTextView.setText(displayedBanks.get(position).bankName);
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setFilterTouchesWhenObscured(true);
        // The position captured at bind time is used to index displayedBanks when the tap happens,
        // so the code comes from whatever list is shown then.
        listener.onResult(displayedBanks.get(position).bankCode);
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
   // Kept so onBindViewHolder can load bank logos.
   context = parent.getContext();
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yes_sdk_item_all_banks, parent, false);
    return new ViewHolder(view);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.dimen.mtrl_btn_elevation)
    TextView nameTextView;
    @BindView(R.dimen.small_space)
    ImageView bankIcon;
    @BindView(R.dimen.homescreen_component_x)
    LinearLayout itemLayout;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
