/*
 * Puts one shared click listener on every row view as it is attached, so rows created or recycled
 * later get it too, and turns a click into the row's adapter position. The listener field is read
 * at click time. So setOnItemClickListener may come before or after rows appear, and a click
 * before it is set is ignored.
 */
package vk.game.guide.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on the rows of a RecyclerView with their adapter position.
 */
public class ItemClickSupport {

    private OnItemClickListener mOnItemClickListener;

    private ItemClickSupport(final RecyclerView recyclerView) {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = recyclerView.getChildViewHolder(v).getAdapterPosition();
                    mOnItemClickListener.onItemClicked(recyclerView, position, v);
                }
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            // Nothing to undo here: the click listener stays on the view and is set again on its
            // next attach.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
