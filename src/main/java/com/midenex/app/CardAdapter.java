/*
 * Displays a list of CardRow values in a RecyclerView, each item inflated from the item_card
 * layout. Callers hand a complete list to setItems, which replaces the adapter's own list and
 * redraws everything; onBindViewHolder then copies the six texts of the row at each position into
 * the holder's cached TextViews and attaches the row's click action to the whole item.
 */
package com.midenex.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * Holds the six texts one card shows plus the action run on tap; fields are public and
     * mutable, and onClick may be null, in which case a tap does nothing.
     */
    public static class CardRow {
        public String badge;
        public String metaRight;
        public String title;
        public String desc;
        public String footerLeft;
        public String footerAction;
        public Runnable onClick;

        public CardRow(String badge, String metaRight, String title, String desc,
                       String footerLeft, String footerAction, Runnable onClick) {
            this.badge = badge;
            this.metaRight = metaRight;
            this.title = title;
            this.desc = desc;
            this.footerLeft = footerLeft;
            this.footerAction = footerAction;
            this.onClick = onClick;
        }
    }

    /**
     * A separate list owned by the adapter, so later changes to the list passed to setItems do not
     * reach it until setItems is called again.
     */
    private final List<CardRow> items = new ArrayList<>();

    public void setItems(List<CardRow> rows) {
        items.clear();
        items.addAll(rows);
        // Signals that any row may have changed, so every visible holder is rebound from the new
        // list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        CardRow row = items.get(position);
        holder.tvBadge.setText(row.badge);
        holder.tvMetaRight.setText(row.metaRight);
        holder.tvTitle.setText(row.title);
        holder.tvDesc.setText(row.desc);
        holder.tvFooterLeft.setText(row.footerLeft);
        holder.tvFooterAction.setText(row.footerAction);

        // The listener is replaced on every bind, so a recycled holder never keeps the previous
        // row's action; the null check makes a row without onClick inert.
        holder.itemView.setOnClickListener(v -> {
            if (row.onClick != null) row.onClick.run();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks each TextView up once when the item view is created, so binding does not repeat
     * findViewById.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tvBadge, tvMetaRight, tvTitle, tvDesc, tvFooterLeft, tvFooterAction;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBadge = itemView.findViewById(R.id.tvCardBadge);
            tvMetaRight = itemView.findViewById(R.id.tvCardMetaRight);
            tvTitle = itemView.findViewById(R.id.tvCardTitle);
            tvDesc = itemView.findViewById(R.id.tvCardDesc);
            tvFooterLeft = itemView.findViewById(R.id.tvCardFooterLeft);
            tvFooterAction = itemView.findViewById(R.id.tvCardFooterAction);
        }
    }
}
