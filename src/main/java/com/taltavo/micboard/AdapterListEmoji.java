/*
 * Shows a list of strings as buttons in a RecyclerView, rendering each string as HTML, and reports
 * a tap to one registered listener as the view, the string and its position. The list passed to
 * the constructor is used in place. The owner can therefore clear and refill it, then call
 * notifyDataSetChanged to change what is shown, as a search filter does.
 */
package com.taltavo.micboard;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.taltavo.speechtotext.micboard.R;

import java.util.ArrayList;
import java.util.List;

class AdapterListEmoji extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, String name, int position);
    }

    /**
     * Keeps the caller's list, not a copy; getItemCount and every bind read it live.
     */
    public AdapterListEmoji(Context context, List<String> items) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_layout, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            String name = items.get(position);
            // On API 24 and later, the overload that takes flags is used; older versions only have
            // the single-argument form. In both cases, markup or entities in a string are rendered
            // rather than shown literally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.emoji.setText(Html.fromHtml(name, Html.FROM_HTML_MODE_COMPACT| Html.FROM_HTML_MODE_LEGACY));
            }else {
                view.emoji.setText(Html.fromHtml(name));
            }


            view.emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The string is read from the list at click time, at the position the row
                        // was bound to.
                        mOnItemClickListener.onItemClick(v,items.get(position), position);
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
