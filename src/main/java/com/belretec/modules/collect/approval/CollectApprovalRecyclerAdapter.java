package com.belretec.modules.collect.approval;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;
import com.belretec.common.data.models.CollectRequests;

import java.util.List;


public class CollectApprovalRecyclerAdapter extends RecyclerView.Adapter {

    List<CollectRequests> requests;
    CollectRequestActionListener listener;
    Context context;

    public interface CollectRequestActionListener {
        void onAccept(int position);

        void onDecline(int position);

        void onSpamBlock(int position);
    }

    public CollectApprovalRecyclerAdapter(List<CollectRequests> requests, CollectRequestActionListener listener) {
        this.requests = requests;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.fromTextView.setText(requests.get(position).payeeVa);
        viewHolder.payeeNameTextView.setText(requests.get(position).payeeName);
        viewHolder.toTextView.setText(requests.get(position).payerVa);
        viewHolder.amountTextView.setText(context.getString(R.string.yes_sdk_rupee)+" "+requests.get(position).txnAmount);
        viewHolder.collectExpiryTime.setText(requests.get(position).collectExpTime);
        viewHolder.noteTextView.setText(requests.get(position).txnNote);
        viewHolder.refIdTextView.setText(requests.get(position).custRefNo);

        viewHolder.acceptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccept(position);
            }
        });

        viewHolder.declineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDecline(position);
            }
        });

        viewHolder.spamBlockTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSpamBlock(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yes_sdk_item_collect_request, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fromTextView)
        TextView fromTextView;
        @BindView(R.id.payeeNameTextView)
        TextView payeeNameTextView;
        @BindView(R.id.toTextView)
        TextView toTextView;
        @BindView(R.id.amountTextView)
        TextView amountTextView;
        @BindView(R.id.refIdTextView)
        TextView refIdTextView;
        @BindView(R.id.acceptTextView)
        TextView acceptTextView;
        @BindView(R.id.declineTextView)
        TextView declineTextView;
        @BindView(R.id.noteTextView)
        TextView noteTextView;
        @BindView(R.id.spamBlockTextView)
        TextView spamBlockTextView;
        @BindView(R.id.collectRequestDetailsLayout)
        RelativeLayout collectRequestDetailsLayout;
        @BindView(R.id.collectExpiryTime)
        TextView collectExpiryTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
