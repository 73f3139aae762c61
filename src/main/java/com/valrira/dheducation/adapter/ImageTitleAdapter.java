/*
 * Binds a list of items to rows of the item_course layout. Subclasses only say which string of an
 * item is the title and which is the image address. The adapter keeps its own list, which the
 * constructor fills and refreshData replaces as a whole, and it loads each row's image through
 * ImageLoader.
 */
package com.valrira.dheducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.dheducation.R;
import com.valrira.dheducation.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an image and a title, for the course and subject lists.
 */
public abstract class ImageTitleAdapter<T> extends RecyclerView.Adapter<ImageTitleAdapter.Holder> {
    private final Context context;
    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * The adapter's own list, so later changes to the list passed in do not reach it.
     */
    private final List<T> items = new ArrayList<>();

    public ImageTitleAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list gives an empty adapter.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    protected abstract String getTitle(T item);

    protected abstract String getImg(T item);

    /**
     * Replaces every item and redraws all rows. Unlike the constructor, it does not accept a null
     * list.
     */
    public void refreshData(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T item = items.get(position);
        holder.tvTitle.setText(getTitle(item));
        imageLoader.loadImage(getImg(item), holder.ivImg, R.drawable.img_holder_rect);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the image and title views once per inflated row, so binding does not search the row
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
