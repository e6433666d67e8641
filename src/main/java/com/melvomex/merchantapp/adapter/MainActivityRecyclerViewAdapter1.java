/*
 * Binds each order from a fixed list to a card row, showing customer name, date, status, order
 * number and paid amount. The status text is coloured by its value. A tap on the card opens
 * OrderDetailsActivity with the order's id. The list and context come in through the constructor
 * and are not changed afterwards, so a new list needs a new adapter.
 */
package com.melvomex.merchantapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.OrderResult;

import java.util.List;

public class MainActivityRecyclerViewAdapter1 extends RecyclerView.Adapter<MainActivityRecyclerViewAdapter1.EventTimeViewHolder> {

        /**
         * The list is only read; getItemCount and onBindViewHolder depend on it not changing size
         * while attached.
         */
        private List<OrderResult> orderList;
        /**
         * Used for colour lookups and to start the details activity, so it must be a context that
         * can start activities.
         */
        private Context context;

        public MainActivityRecyclerViewAdapter1(Context context, List<OrderResult> orderList) {
            this.orderList = orderList;
            this.context = context;
        }

        @NonNull
        @Override
        public EventTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_page_recycler_view_list_item1, parent, false);
            return new EventTimeViewHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(EventTimeViewHolder holder, int position) {
            // Null fields are cleared, so a recycled holder shows nothing of the earlier row.
            OrderResult order = orderList.get(position);

            if (order.getCustomer_name() != null){
                holder.customerName.setText(order.getCustomer_name());
            } else {
                // An empty string rather than leaving the view alone, since the holder may have
                // shown another order before.
                holder.customerName.setText("");
            }


            if (order.getDate() != null){
                holder.orderedDate.setText("Order Date: " + order.getDate());
            } else {
                holder.orderedDate.setText("");
            }

            if (order.getOrder_status() != null){
                holder.orderedStatus.setText(order.getOrder_status());
                // "Success" and "Cancelled" must match exactly, while "Delivered" ignores case:
                // "delivered" turns green, but "cancelled" falls to yellow.
                if (order.getOrder_status().equals("Success") || order.getOrder_status().equalsIgnoreCase("Delivered")){
                    holder.orderedStatus.setTextColor(context.getResources().getColor(R.color.light_green, null));
                } else if (order.getOrder_status().equals("Cancelled")){
                    holder.orderedStatus.setTextColor(context.getResources().getColor(R.color.light_red,null));
                }else {
                    // Any other non-null status, including an empty string, is shown in yellow.
                    holder.orderedStatus.setTextColor(context.getResources().getColor(R.color.yellow,null));
                }
            } else {
                // The old colour stays on the view, but with empty text it is not visible.
                holder.orderedStatus.setText("");
            }

            if (order.getOrder_no() != null){
                holder.orderNo.setText("Order No:" + order.getOrder_no());
            } else {
                holder.orderNo.setText("");
            }

            if (order.getPaid_amount() != null){
                // The amount is shown as given, after a rupee sign and a space, with no number
                // formatting.
                holder.orderPrice.setText("₹ " + order.getPaid_amount());
            } else {
                holder.orderPrice.setText("");
            }

            //Navigate to orderDetails Page
            holder.orderCardView.setOnClickListener(view -> {
                // Without an id the tap does nothing.
                if (order.getId() != null){
                    Intent orderViewIntent = new Intent(context, OrderDetailsActivity.class);
                    // The details screen reads the id under the key "selectedOrderId".
                    orderViewIntent.putExtra("selectedOrderId", order.getId());
                    context.startActivity(orderViewIntent);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row index, so row 3 has id 3 whichever order it holds.
            return position;
        }

        @Override
        public int getItemCount() {
            // An empty array from the server gives zero rows; a null result never reaches this
            // adapter, because the fragment removes the adapter instead.
            return orderList.size();
        }

        class EventTimeViewHolder extends RecyclerView.ViewHolder {
            TextView customerName, orderNo, orderPrice, orderedStatus, orderedDate;
            CardView orderCardView;

            EventTimeViewHolder(View itemView) {
                super(itemView);
                customerName = itemView.findViewById(R.id.customer_name_tv);
                orderNo = itemView.findViewById(R.id.order_no_tv);
                orderPrice = itemView.findViewById(R.id.order_price_tv);
                orderedStatus = itemView.findViewById(R.id.ordered_status_tv);
                orderedDate = itemView.findViewById(R.id.ordered_date_tv);
                orderCardView = itemView.findViewById(R.id.order_card_view);
            }
        }
}
