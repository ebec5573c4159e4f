/*
 * Feeds a RecyclerView with one fixed header row followed by one text row per entry in titles.
 * Adapter positions are shifted by headCount. getItemViewType marks positions below it as the
 * header, and onBindViewHolder subtracts it to index titles. Each body row's click handler
 * subtracts it again before calling the listener and storing the result in the shared static
 * ZFParm.ZPOS.
 */
package com.calbetix.picpro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbetix.picpro.R;
import com.calbetix.picpro.bean.ZFParm;

import java.util.ArrayList;
import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    List<String> titles;
    ArrayList<Integer> imageIds;
    ArrayList<Integer> list3;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Number of header rows ahead of the titles; with 1, adapter position 0 is the header and
     * position 3 shows titles.get(2).
     */
    private int headCount = 1;

    public MyRecyclerViewAdapter(Context context, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
        imageIds=new ArrayList<>();
        imageIds.add(R.drawable.p3);
        imageIds.add(R.drawable.p4);
        imageIds.add(R.drawable.p5);
        imageIds.add(R.drawable.p1);
        imageIds.add(R.drawable.p2);

    }

    private int getBodySize() {
        return titles.size();
    }

    /**
     * The listener is handed to each MyViewHolder when it is created, so it must be set before
     * rows are created; holders made earlier keep the value they were given, which may be null.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private boolean isHead(int position) {
        // A zero headCount makes every position a body row.
        return headCount != 0 && position < headCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHead(position)) {
            return HEAD_TYPE;
        }
        return BODY_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD_TYPE:
                return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_head_view, parent, false));
            case BODY_TYPE:
                return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view, parent, false), mOnItemClickListener);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header rows have nothing to bind.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tv_title.setText(titles.get(position - headCount));
        }

    }

    @Override
    public int getItemCount() {
        // Empty titles still yield one item, the header.
        return headCount + getBodySize();
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View view) {
            super(view);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rl_item;
        ImageView iv_image;
        TextView tv_title;

        public MyViewHolder(View view, final OnItemClickListener onClickListener) {
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            tv_title = view.findViewById(R.id.tv_title);
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener the row click does nothing and ZFParm.ZPOS is left
                    // unchanged.
                    if (null == onClickListener) {
                        return;
                    }
                    int position = getAdapterPosition();
                    // NO_POSITION is reported while the row is being removed or the data is
                    // changing, so the click is dropped then.
                    if (position != RecyclerView.NO_POSITION) {
                        // Positions reported to the listener do not count the header row
                        position -= headCount;
                        onClickListener.onItemClicked(view, position);
                        // The last clicked body index is kept in this static field where other
                        // code can read it.
                        ZFParm.ZPOS = position;
                        Log.d("abcd", ZFParm.ZPOS + "abcd");
                    }
                }
            });
        }
    }
}
