/*
 * Feeds a RecyclerView with the user's bank accounts, followed by fixed action rows: a
 * link-new-account row and, unless upiHidden is set, a pay-using-another-app row. All rows share
 * one layout and one ViewHolder type, so bindItem picks the kind of row purely from its position
 * relative to getItemCount, and each bind method rewrites the shared views it needs. Clicks go to
 * the AccountActionListener given to the constructor, along with the bound position. The Context
 * used for logos and dimensions is captured when a holder is created.
 */
package com.belretec.modules.accounts.selection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.AccountDetails;

import java.util.List;

import com.minozo.fastrack.R;

class AccountsRecyclerAdapter extends RecyclerView.Adapter {

    AccountActionListener listener;
    /**
     * Accounts fill positions 0 to size minus 1; the list reference is kept as passed in, so
     * changes to it show up only after the adapter is notified.
     */
    List<AccountDetails> accounts;
    int defaultPosition;
    Context context;
    /**
     * When true, the list ends with the add-account row; when false, it ends with the add row
     * followed by the UPI row.
     */
    boolean upiHidden;

    public AccountsRecyclerAdapter(List<AccountDetails> accounts, AccountActionListener listener,
                                   boolean upiHidden) {
        this.accounts = accounts;
        this.listener = listener;
        this.defaultPosition = 0;
        this.upiHidden = upiHidden;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.minozo.fastrack.R.dimen.homescreen_frame_height)
        LinearLayout itemRootLayout;

        @BindView(com.minozo.fastrack.R.dimen.homescreen_frame_width)
        LinearLayout itemSubRootLayout;

        @BindView(R.dimen.abc_dialog_fixed_height_major)
        TextView accountNumberTextView;

        @BindView(R.dimen.abc_dropdownitem_text_padding_right)
        TextView bankNameAccountTypeTextView;

        @BindView(com.minozo.fastrack.R.dimen.notification_type_title)
        ImageView primaryIndicatorImageView;

        @BindView(com.minozo.fastrack.R.dimen.phone_verify_timer_topMargin)
        ImageView removeAccountImageView;

        @BindView(R.dimen.abc_dialog_min_width_minor)
        LinearLayout actionLayout;

        @BindView(R.dimen.abc_dialog_title_divider_material)
        TextView balanceTextView;

        @BindView(com.minozo.fastrack.R.dimen.button_text_size)
        TextView changePinTextView;

        @BindView(com.minozo.fastrack.R.dimen.social_title_desc_margin)
        TextView setPinTextView;

        @BindView(R.dimen.abc_dropdownitem_icon_width)
        ImageView bankLogoImageView;

        @BindView(R.dimen.abc_search_view_preferred_height)
        View borderView;

        /**
         * Size in pixels from the inflated layout, kept so that account rows can undo the 15sp
         * size the add and UPI rows set when this TextView is recycled.
         */
        float accountNumberTextSize;

        /**
         * The layout's original indicator icon, restored on non-default account rows after a
         * default row has swapped in the check-circle image.
         */
        Drawable primaryIndicatorDrawable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both values are read right after binding and before any bind method touches the
            // views, so they hold the layout's defaults.
            accountNumberTextSize = accountNumberTextView.getTextSize();
            primaryIndicatorDrawable = primaryIndicatorImageView.getDrawable();
        }
    }

    /**
     * Each callback gets the position captured when the listener was attached, not one looked up
     * at click time.
     */
    public interface AccountActionListener {

        void onUpiClick(int position);

        void onAddAccountClick(int position);

        void onAccountClick(int position);

        void onRemoveAccountClick(int position);

        void onSetPinClick(int position);

        void onChangePinClick(int position);

        void onBalanceClick(int position);
    }

    /**
     * Turns the row into the "link new account" entry. Only visibility and content are changed
     * here. A recycled account row keeps its other listeners, but its PIN and balance actions are hidden.
     */
    private void bindAddAccountItem(ViewHolder holder, final int position) {
        holder.itemRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddAccountClick(position);
            }
        });

        holder.removeAccountImageView.setVisibility(View.GONE);

        holder.primaryIndicatorImageView.setVisibility(View.GONE);

        holder.bankNameAccountTypeTextView.setVisibility(View.GONE);

        holder.setPinTextView.setVisibility(View.GONE);
        holder.balanceTextView.setVisibility(View.GONE);

        holder.bankLogoImageView.setImageResource(R.drawable.yes_sdk_ic_add);

        holder.accountNumberTextView.setText(R.string.yes_sdk_link_new_account);

        // The one-argument setTextSize uses scaled-pixel units; bindAccountItem switches back to
        // pixels.
        holder.accountNumberTextView.setTextSize(15);
    }

    /**
     * Turns the row into the "pay using other app" entry. Like the add row, it hides
     * account-specific views, including the PIN and balance actions.
     */
    private void bindUpiItem(ViewHolder holder, final int position) {
        holder.itemRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpiClick(position);
            }
        });

        holder.removeAccountImageView.setVisibility(View.GONE);

        holder.primaryIndicatorImageView.setVisibility(View.GONE);

        holder.bankNameAccountTypeTextView.setVisibility(View.GONE);

        holder.setPinTextView.setVisibility(View.GONE);
        holder.balanceTextView.setVisibility(View.GONE);

        holder.bankLogoImageView.setImageResource(R.drawable.yes_sdk_ic_upi);

        holder.accountNumberTextView.setText(R.string.yes_sdk_payusingotherapp);

        holder.accountNumberTextView.setTextSize(15);
    }

    /**
     * Attaches a listener to every clickable part of the row, then fills the row from
     * accounts.get(position); the whole row and the indicator icon both report onAccountClick. The
     * remove icon gets a listener but is always hidden here.
     */
    private void bindAccountItem(ViewHolder holder, final int position) {

        holder.balanceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBalanceClick(position);
            }
        });

        holder.primaryIndicatorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccountClick(position);
            }
        });

        holder.setPinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSetPinClick(position);
            }
        });

        holder.changePinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChangePinClick(position);
            }
        });

        holder.removeAccountImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRemoveAccountClick(position);
            }
        });

        holder.itemRootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onAccountClick(position);


            }
        });
        AccountDetails appLocalData = accounts.get(position);
        holder.removeAccountImageView.setVisibility(View.GONE);
        holder.primaryIndicatorImageView.setVisibility(View.VISIBLE);
        holder.bankNameAccountTypeTextView.setVisibility(View.VISIBLE);

        holder.bankNameAccountTypeTextView.setText(appLocalData.bankName);

        BaseActivity.loadBankLogo(context, holder.bankLogoImageView, appLocalData.bankCode);

        holder.accountNumberTextView.setText(appLocalData.accountNumber);
        // COMPLEX_UNIT_PX is needed because the stored size came from getTextSize, which reports
        // pixels.
        holder.accountNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.accountNumberTextSize);

        // getDimension returns pixels as a float, and the cast truncates, so for example 15.75
        // becomes 15.
        int normal_padding = (int) context.getResources().getDimension(R.dimen.normal_padding);

        int highlighted_padding = (int) context.getResources().getDimension(R.dimen.highlighted_padding);

        // the default account is highlighted and shows its PIN and balance actions
        if (appLocalData.defAccFlag.equals("T")) {
            holder.primaryIndicatorImageView.setImageResource(R.drawable.yes_sdk_ic_check_circle);
            holder.setPinTextView.setVisibility(View.VISIBLE);
            holder.balanceTextView.setVisibility(View.VISIBLE);
            holder.itemSubRootLayout.setPadding(normal_padding, highlighted_padding, normal_padding, highlighted_padding);
        } else {
            // Any flag other than exactly "T", compared case-sensitively, lands here and gets the
            // plain icon, hidden actions and even padding.
            holder.primaryIndicatorImageView.setImageDrawable(holder.primaryIndicatorDrawable);
            holder.setPinTextView.setVisibility(View.GONE);
            holder.balanceTextView.setVisibility(View.GONE);
            holder.itemSubRootLayout.setPadding(normal_padding, normal_padding, normal_padding, normal_padding);
        }

    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stored for bindAccountItem, which loads logos and dimensions through it; a holder is
        // always created before it is bound, so the field is set by then.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yes_sdk_item_account_selection, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder viewHolder, final int position) {

        // Example with three accounts and the UPI row shown: the count is 5, so position 4 binds
        // the UPI row, position 3 the add row, and positions 0 to 2 accounts. With upiHidden the
        // count is 4, the first test fails, and position 3 matches the last-position test for the
        // add row.
        if (position == getItemCount() - 1 && !upiHidden) {
            bindUpiItem(viewHolder, position);
        } else if ((position == getItemCount() - 2 && !upiHidden) || position == getItemCount() - 1) {
            bindAddAccountItem(viewHolder, position);
        } else {
            bindAccountItem(viewHolder, position);
        }
    }

    // accounts, then the "link new account" row, then the UPI row unless hidden
    @Override
    public int getItemCount() {
        if (!upiHidden) {
            return accounts.size() + 2;
        } else {
            return accounts.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
