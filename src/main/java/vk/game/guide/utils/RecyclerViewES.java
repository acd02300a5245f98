/*
 * Ties an empty view's visibility to the adapter's item count through an observer that is
 * registered on the adapter when the empty view is set.
 */
package vk.game.guide.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows its empty view while the adapter has no items and hides it otherwise.
 * The adapter must be set before the empty view.
 */
public class RecyclerViewES extends RecyclerView {

    private View emptyView;

    /**
     * Only onChanged is overridden, so visibility follows notifyDataSetChanged: 0 items give
     * VISIBLE, 3 items give GONE.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            emptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
        }
    };

    public RecyclerViewES(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        getAdapter().registerAdapterDataObserver(observer);
        observer.onChanged();
    }
}
