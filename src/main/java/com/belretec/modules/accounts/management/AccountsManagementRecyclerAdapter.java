/*
 * Shows a list of AccountDetails as RecyclerView rows and reports taps on each row's controls to
 * an AccountActionListener, passing the row position. onCreateViewHolder and onBindViewHolder
 * forward to createAccountViewHolder and bindViewHolder. These inflate the row, then set its
 * listeners, visibility, icon and text from the account at that position. The context captured
 * when a row is created decides the mode. Inside AccountManagementActivity, rows show the remove
 * and change-PIN controls. In any other host, a tap on the whole row counts as choosing the
 * primary account.
 */
package com.belretec.modules.accounts.management;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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

class AccountsManagementRecyclerAdapter extends RecyclerView.Adapter {

    int selectedPosition;
    /**
     * The caller's list is held by reference, not copied, so getItemCount and bindViewHolder
     * always read its current contents.
     */
    List<AccountDetails> accountList;

    AccountActionListener listener;
    /**
     * Taken from the parent in createAccountViewHolder, so it stays null until the first holder is
     * created. bindViewHolder relies on it for the mode check, logo loading and string lookup.
     */
    Context context;

    public AccountsManagementRecyclerAdapter(List<AccountDetails> accounts, AccountActionListener listener) {
        accountList = accounts;
        this.listener = listener;
        selectedPosition = 0;
    }

    /**
     * Inflates the row without attaching it, because RecyclerView adds the row itself. viewType is
     * ignored, so every row uses the same layout.
     */
    public ViewHolder createAccountViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yes_sdk_item_account, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        final int rowNum = position % 2;
        // Set on every bind, so a reused row starts from a white background whatever it showed
        // before.
        holder.itemRootLayout.setBackgroundResource(R.color.yes_sdk_white);

        // Each listener captures the position given at bind time. If the list changes and the row
        // is not rebound, a tap still reports that older position.
        holder.balanceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBalanceClick(position);
            }
        });

        holder.primaryIndicatorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrimaryIndicatorClick(position);
            }
        });

        holder.setPinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSetPinClick(position);
            }
        });

        holder.changePinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChangePinClick(position);
            }
        });


        holder.removeAccountImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemoveAccountClick(position);
            }
        });

        AccountDetails account = accountList.get(position);

        // Only the management screen shows the remove icon and change-PIN text. Any other host
        // hides the remove icon and makes a tap anywhere on the row call onPrimaryIndicatorClick
        // for that row's position.
        if (context instanceof AccountManagementActivity) {
            holder.removeAccountImageView.setVisibility(View.VISIBLE);
            holder.changePinTextView.setVisibility(View.VISIBLE);
        } else {
            holder.itemRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPrimaryIndicatorClick(position);
                }
            });
            holder.removeAccountImageView.setVisibility(View.GONE);
        }
        holder.bankNameTextView.setText(account.bankName);
        BaseActivity.loadBankLogo(context, holder.bankLogoImageView, account.bankCode);
        holder.accountNumberTextView.setText(account.accountNumber);

        // A defAccFlag of "T" marks the primary account, which gets the check-circle icon.
        // defAccFlag must not be null, because equals is called on it.
        if (account.defAccFlag.equals("T")) {
            holder.primaryIndicatorImageView.setImageResource(R.drawable.yes_sdk_ic_check_circle);
        } else {
            // A non-primary row gets back the icon its layout was inflated with.
            holder.primaryIndicatorImageView.setImageDrawable(holder.defaultPrimaryIndicator);
        }

        holder.ifscNumberTextView.setText(account.ifscCode);
        holder.accountTypeTextView.setText(account.accountType);
        // The label is followed by a single space and then crdLength; for example, a length of 6
        // shows as the label followed by " 6".
        holder.upiPinLengthTextView.setText(this.context.getResources().getString(R.string.yes_sdk_upi_pin_length) + " "+account.crdLength);
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list.
        return this.accountList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((ViewHolder)holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createAccountViewHolder(group, i);
    }

    /**
     * Callbacks carry only the row position. Mapping that position to an AccountDetails is left to
     * the listener.
     */
    public interface AccountActionListener {
        public void onBalanceClick(int position);
        public void onPrimaryIndicatorClick(int position);
        public void onRemoveAccountClick(int position);
        public void onSetPinClick(int position);
        public void onChangePinClick(int position);
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields in the constructor, and
     * they stay fixed while the holder is reused for other accounts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.dimen.abc_dropdownitem_icon_width)
        ImageView bankLogoImageView;
        @BindView(R.dimen.abc_dialog_title_divider_material)
        TextView balanceTextView;
        @BindView(R.dimen.abc_dialog_fixed_width_major)
        TextView accountTypeTextView;
        @BindView(R.dimen.abc_edit_text_inset_horizontal_material)
        TextView bankNameTextView;
        @BindView(com.minozo.fastrack.R.dimen.button_text_size)
        TextView changePinTextView;
        @BindView(com.minozo.fastrack.R.dimen.phone_verify_timer_topMargin)
        ImageView removeAccountImageView;
        @BindView(R.dimen.abc_dialog_fixed_height_major)
        TextView accountNumberTextView;
        @BindView(com.minozo.fastrack.R.dimen.social_title_desc_margin)
        TextView setPinTextView;
        @BindView(com.minozo.fastrack.R.dimen.notification_type_title)
        ImageView primaryIndicatorImageView;
        @BindView(com.minozo.fastrack.R.dimen.homescreen_frame_height)
        LinearLayout itemRootLayout;
        @BindView(com.minozo.fastrack.R.dimen.fitness_title_heoght)
        TextView ifscNumberTextView;
        @BindView(R.dimen.abc_dialog_min_width_minor)
        LinearLayout actionLayout;
        @BindView(2131493370)
        TextView upiPinLengthTextView;
        /**
         * The icon the inflated layout gave the primary indicator. A non-primary row restores it
         * after a reused primary row has shown the check-circle icon.
         */
        Drawable defaultPrimaryIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must run after ButterKnife.bind, since primaryIndicatorImageView is null until then.
            defaultPrimaryIndicator = primaryIndicatorImageView.getDrawable();
        }
    }
}
