/*
 * Binds each order from a fixed list to a card row using the second set of view ids, showing name,
 * date, status, order number and amount. The status is coloured in a separate step after all the
 * text is set. A tap on a card opens OrderDetailsActivity with the order's id. The list and
 * context are fixed at construction, so each new fetch needs a new adapter.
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

public class MainActivityRecyclerViewAdapter2 extends RecyclerView.Adapter<MainActivityRecyclerViewAdapter2.EventTimeViewHolder> {

    /**
     * Read-only after construction; its size is the item count.
     */
    private List<OrderResult> orderList;
    /**
     * Needed for resource colours and to launch the details screen from a tap.
     */
    private Context context;

    public MainActivityRecyclerViewAdapter2(Context context, List<OrderResult> orderList) {
        this.orderList = orderList;
        this.context = context;
    }

    @NonNull
    @Override
    public EventTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_page_recycler_view_list_item2, parent, false);
        return new EventTimeViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(EventTimeViewHolder holder, int position) {
        // Null fields are cleared, so a recycled holder shows nothing of the earlier order.
        OrderResult order = orderList.get(position);

        if (order.getCustomer_name() != null){
            holder.customerName1.setText(order.getCustomer_name());
        } else {
            // Each null field is set to empty text so a reused holder loses the earlier value.
            holder.customerName1.setText("");
        }

        if (order.getDate() != null){
            holder.orderedDate1.setText("Order Date: " + order.getDate());
        } else {
            holder.orderedDate1.setText("");
        }

        if (order.getOrder_status() != null){
            holder.orderedStatus1.setText(order.getOrder_status());
        } else {
            holder.orderedStatus1.setText("");
        }

        if(order.getOrder_no() != null){
            holder.orderNo1.setText("Order No:" + order.getOrder_no());
        } else {
            holder.orderNo1.setText("");
        }

        if (order.getPaid_amount() != null){
            // The amount string is shown as it comes, prefixed with the rupee sign.
            holder.orderPrice1.setText("₹ " + order.getPaid_amount());
        } else {
            holder.orderPrice1.setText("");
        }

        //Colour the status text
        if (order.getOrder_status() != null) {
            // Exact match for "Success", any case for "Delivered": "DELIVERED" is green, while
            // "success" is yellow.
            if (order.getOrder_status().equals("Success") || order.getOrder_status().equalsIgnoreCase("Delivered")){
                holder.orderedStatus1.setTextColor(context.getResources().getColor(R.color.light_green, null));
            } else if (order.getOrder_status().equals("Cancelled")){
                holder.orderedStatus1.setTextColor(context.getResources().getColor(R.color.light_red,null));
            }else{
                holder.orderedStatus1.setTextColor(context.getResources().getColor(R.color.yellow, null));
            }
        }

        //Navigate to orderDetails Page
        holder.orderCardView1.setOnClickListener(view -> {
            // Orders without an id cannot be opened.
            if (order.getId() != null){
                Intent orderViewIntent = new Intent(context, OrderDetailsActivity.class);
                orderViewIntent.putExtra("selectedOrderId", order.getId());
                context.startActivity(orderViewIntent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id, so ids follow positions, not orders.
        return position;
    }

    @Override
    public int getItemCount() {
        // Gives zero rows for an empty result array.
        return orderList.size();
    }

    class EventTimeViewHolder extends RecyclerView.ViewHolder {
        TextView customerName1, orderNo1, orderPrice1, orderedStatus1, orderedDate1;
        CardView orderCardView1;

        EventTimeViewHolder(View itemView) {
            super(itemView);
            customerName1 = itemView.findViewById(R.id.customer_name_tv2);
            orderNo1 = itemView.findViewById(R.id.order_no_tv2);
            orderPrice1 = itemView.findViewById(R.id.order_price_tv2);
            orderedStatus1 = itemView.findViewById(R.id.ordered_status_tv2);
            orderedDate1 = itemView.findViewById(R.id.ordered_date_tv2);
            orderCardView1 = itemView.findViewById(R.id.order_card_view2);
        }
    }
}
