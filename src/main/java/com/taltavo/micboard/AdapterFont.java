/*
 * Binds a list of SymbolOption items to buttons in a RecyclerView, showing each item's text and
 * styling it as selected or not according to its checked flag. onCreateViewHolder inflates one
 * button row per holder, and onBindViewHolder fills that row for a position and wires its click.
 * Clicks go to the single listener set through setOnItemClickListener. The adapter keeps the
 * caller's list reference and reads it on every bind, so the caller changes item state and then
 * notifies the adapter to redraw.
 */
package com.taltavo.micboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.taltavo.speechtotext.micboard.R;

import java.util.ArrayList;
import java.util.List;

class AdapterFont extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SymbolOption> items = new ArrayList<>();
    private Context ctx;
    /**
     * Null until setOnItemClickListener is called; taps made before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stores the given list itself rather than a copy, so the caller's later changes show up once
     * the adapter is notified.
     */
    public AdapterFont(Context context, ArrayList<SymbolOption> items) {
        this.items = items;
        ctx = context;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public Button emoji;

        public OriginalViewHolder(View v) {
            super(v);
            emoji = v.findViewById(R.id.emoji);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_layout1, parent, false);
        return new AdapterFont.OriginalViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AdapterFont.OriginalViewHolder) {
            final AdapterFont.OriginalViewHolder view = (AdapterFont.OriginalViewHolder) holder;
            String name = items.get(position).getText();
            boolean cliked = items.get(position).getChecked();
            // Both branches set colour and background, because a recycled holder would otherwise
            // keep the look of the item it showed before.
            if(cliked){
                view.emoji.setTextColor(Color.WHITE);
                view.emoji.setBackground(ctx.getResources().getDrawable(R.drawable.option_clicked));
            }else {
                view.emoji.setTextColor(Color.BLACK);
                view.emoji.setBackground(ctx.getResources().getDrawable(R.drawable.option_not_clicked));
            }
            // Only the item at position 1 gets a 13 text size; the others keep the layout's 14.
            if(position==1){
                view.emoji.setTextSize(13);
            }else {
                // Set explicitly because a holder reused from position 1 would otherwise keep size
                // 13.
                view.emoji.setTextSize(14);
            }
            view.emoji.setText(name);
            // The listener reports the position captured when the row was bound, not one looked up
            // at click time.
            view.emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
