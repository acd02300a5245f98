/*
 * Fixes the orientation to vertical, then replaces the parent's default divider with the given
 * drawable resource, so every gap between rows uses it.
 */
package vk.game.guide.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The support library's vertical divider, drawn with the given drawable.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int drawableRes) {
        super(context, VERTICAL);
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
