/*
 * Inflates one notification_list_item row per list entry and fills its three text views from the
 * matching Notification. The view holder looks the views up once, when a row is created, so
 * binding a recycled row only sets text.
 */
package com.melvomex.merchantapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.Notification;

import java.util.List;

/** Binds each Notification to a row: title, message and time. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final Context context;
    /**
     * The list is held by reference, not copied, and later changes to it show only after the
     * adapter is notified.
     */
    private final List<Notification> notificationList;

    public NotificationAdapter(Context context, List<Notification> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot set to false gives the row its layout params from the
        // RecyclerView and leaves attaching the row to it.
        View view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        // The RecyclerView supplies a position that is always below getItemCount, which is the
        // list's size.
        Notification notification = notificationList.get(position);
        holder.titleTv.setText(notification.getTitle());
        holder.messageTv.setText(notification.getMessage());
        holder.timeTv.setText(notification.getTime());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv, messageTv, timeTv;

        NotificationViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.notification_title_tv);
            messageTv = itemView.findViewById(R.id.notification_message_tv);
            timeTv = itemView.findViewById(R.id.notification_time_tv);
        }
    }
}
