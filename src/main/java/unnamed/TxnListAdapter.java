/*
 * Feeds a ListView with transaction rows. getView reuses recycled rows and keeps their child views
 * in a ViewHolder stored as the row's tag. bindTransaction fills one row: it works out the status,
 * possibly rewriting a pending one to expired, decides whether money came in or went out, and sets
 * the icon, amount, colour and counterparty. The user's VPA and the six status icons are read once
 * in the constructor, so a VPA changed later is not seen by this adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorveren.payment.upi.classes.UpiTxnModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TxnListAdapter extends BaseAdapter{

    final int successColor = Color.parseColor("#1db65e");
    final int failureColor = Color.RED;
    private LayoutInflater inflater = null;
    private List<UpiTxnModel> transactions = new ArrayList<>();
    private Context context;
    private String userVpa;

    private Drawable failureUpIcon;
    private Drawable successUpIcon;
    private Drawable pendingUpIcon;
    private Drawable failureDownIcon;
    private Drawable successDownIcon;
    private Drawable pendingDownIcon;

    @Override
    public Object getItem(int id)
    {
        return getTransaction(id);
    }

    public TxnListAdapter(Context ctx, List<UpiTxnModel> txn)
    {
        context = ctx;
        inflater = LayoutInflater.from(context);
        // The caller's list is held, not copied, so later changes to it show up the next time rows
        // are drawn.
        transactions = txn;
        userVpa = PreferenceHelper.getVpa(context);
        failureDownIcon = context.getResources().getDrawable(R.drawable.failure_down);
        pendingDownIcon = context.getResources().getDrawable(R.drawable.pending_down);
        successDownIcon = context.getResources().getDrawable(R.drawable.success_down);
        successUpIcon = context.getResources().getDrawable(R.drawable.success_up);
        failureUpIcon = context.getResources().getDrawable(R.drawable.failure_up);
        pendingUpIcon = context.getResources().getDrawable(R.drawable.pending_up);
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    public UpiTxnModel getTransaction(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        View rowView = convertView;

        // Only new rows are inflated and given a ViewHolder; a recycled row already carries one in
        // its tag.
        if (rowView == null){
            // Get a new instance of the row layout view
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.upi_transaction_list_item, parent, false);
            rowView.setTag(new ViewHolder(rowView));
        }

        UpiTxnModel txn = getTransaction(position);
        ViewHolder holder = (ViewHolder) rowView.getTag();
        bindTransaction(txn, holder);

        return rowView;
    }

    private String formatDate(String dateTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The stored time is read as UTC, and toLocaleString prints it in the device's time zone
        // and locale.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.toLocaleString();
    }

    private boolean isExpired(String txnTime, String expiryTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        long milliEpiryTime = 0l;
        Date today = new Date();
        // No expiry value means the transaction never counts as expired.
        if (expiryTime == null || expiryTime.isEmpty())
            return false;

        // expiry time is given in minutes
        milliEpiryTime = Long.parseLong(expiryTime) * 60000l;

        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date txn = null;
        try {
            txn = sdf.parse(txnTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txn.setTime(txn.getTime() + milliEpiryTime);
        // Expired once now reaches creation time plus the expiry: with expiryTime 30 the window is
        // 30 × 60000 = 1,800,000 ms, so the transaction is expired from 30 minutes after creation
        // onward.
        return today.compareTo(txn) >= 0;

    }

    private Drawable getStatusIcon(String status, String collectOrPay) {

        // Only PAY selects the up arrows; any other value, such as COLLECT, selects the down ones,
        // and any status other than S or P gets the failure icon.
        if (collectOrPay.equals("PAY")) {
            switch (status) {
                case "S":
                    return successUpIcon;
                case "P":
                    return pendingUpIcon;
                default:
                    return failureUpIcon;
            }
        } else {
            switch (status) {
                case "S":
                    return successDownIcon;
                case "P":
                    return pendingDownIcon;
                default:
                    return failureDownIcon;
            }
        }
    }

    private String getStatusLabel(String status) {

        switch (status) {
            case "S":
                return "Successful";
            case "P":
                return "Pending";
            case "D":
                return "Declined";
            case "E":
                return "Expired";
            default:
                // Any code other than S, P, D or E is shown as Failed.
                return "Failed";
        }
    }


    private void bindTransaction(UpiTxnModel txn, ViewHolder viewHolder) {

        ViewHolder holder = viewHolder;

        String dateTime = formatDate(txn.getDateCreated());

        holder.dateText.setText(dateTime);
        holder.orderNoText.setText(txn.getRefId());

        // A pending transaction past its expiry is changed to E on the model itself, so the label,
        // icon and colour below all show it as expired, and later binds skip the expiry check.
        if("E".equals(txn.getStatusCode()) || ("P".equals(txn.getStatusCode()) && isExpired(txn.getDateCreated(), txn.getExpiryTime())))
            txn.setStatusCode("E");
        holder.statusText.setText(getStatusLabel(txn.getStatusCode()));

        // A missing mode is treated as VA and written back to the model.
        txn.setTxnMode(txn.getTxnMode() == null ? "VA" : txn.getTxnMode());

        Double amount = TxnFormatter.parseDouble(txn.getTxnAmount());

        if (txn.getTxnMode().equals("VA")) {
            // In VA mode the row is incoming only when the user's VPA is the payee; then the
            // amount is green with no sign and the payer is shown.
            if (userVpa.equals(txn.getPayeeVa())) {

                holder.statusImage.setImageDrawable(getStatusIcon(txn.getStatusCode(), "COLLECT"));
                // %.2f rounds or pads to two decimals in the default locale; for example, 150.5
                // shows as 150.50.
                holder.amountText.setText(context.getResources().getString(R.string.rupee) + String.format("%.2f", amount));
                holder.amountText.setTextColor(successColor);

                holder.payerVpa.setText(txn.getPayerVa());

                String name = txn.getPayerAccName();
                // The name text is blanked when the name is missing or equal to NA, which also
                // clears text left over from a recycled row.
                if (name != null && !"NA".equals(name))
                    holder.payerName.setText(txn.getPayerAccName());
                else
                    holder.payerName.setText("");

            } else {

                holder.statusImage.setImageDrawable(getStatusIcon(txn.getStatusCode(), "PAY"));
                holder.amountText.setText("-" + context.getResources().getString(R.string.rupee) + String.format("%.2f", amount));
                holder.amountText.setTextColor(failureColor);

                holder.payerVpa.setText(txn.getPayeeVa());

                String name = txn.getPayeeAccName();
                if (name != null && !"NA".equals(name))
                    holder.payerName.setText(txn.getPayeeAccName());
                else
                    holder.payerName.setText("");
            }

        } else {
            // Any non-VA mode is treated as an outgoing payment to a bank account.
            holder.statusImage.setImageDrawable(getStatusIcon(txn.getStatusCode(), "PAY"));
            holder.amountText.setText("-" + context.getResources().getString(R.string.rupee) + String.format("%.2f", amount));
            holder.amountText.setTextColor(failureColor);

            try {
                // Masks the account to its last four digits taken as a number: 123456789012 %
                // 10000 = 9012 gives XXXXX9012, and leading zeros are dropped, so an account
                // ending 0045 gives XXXXX45. A non-numeric account number is shown unmasked.
                holder.payerVpa.setText("XXXXX" + Long.parseLong(txn.getPayeeAccountNo()) % 10000);

            } catch (NumberFormatException e) {
                holder.payerVpa.setText(txn.getPayeeAccountNo());
            }
            String name = txn.getPayeeAccName();
            if (name != null && !"NA".equals(name))
                holder.payerName.setText(txn.getPayeeAccName());
            else
                holder.payerName.setText("");
        }

        // Runs last, so every non-successful transaction, incoming or outgoing, ends up grey
        // instead of green or red.
        if (!txn.getStatusCode().equals("S"))
            holder.amountText.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * Holds a row's child views, looked up once when the row is inflated, so rebinding avoids
     * repeated findViewById calls.
     */
    public class ViewHolder {

        private RelativeLayout rowLayout;
        private ImageView statusImage;
        private TextView orderNoText;
        private TextView payerVpa;
        private TextView payerName;
        private TextView amountText;
        private TextView dateText;
        private TextView statusText;

        public ViewHolder(View currentView) {
            this.rowLayout = (RelativeLayout)currentView.findViewById(R.id.upi_txn_list_item);
            this.statusImage = (ImageView)currentView.findViewById(R.id.txn_img);
            this.payerVpa = (TextView)currentView.findViewById(R.id.pay_vpa);
            this.payerName = (TextView)currentView.findViewById(R.id.pay_name);
            this.amountText = (TextView)currentView.findViewById(R.id.pay_amt);
            this.dateText = (TextView)currentView.findViewById(R.id.txn_date);
            this.orderNoText = (TextView)currentView.findViewById(R.id.txn_order_no);
            this.statusText = (TextView)currentView.findViewById(R.id.txn_status);
        }
    }
}
