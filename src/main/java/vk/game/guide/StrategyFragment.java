/*
 * Inherits the list, refresh and click handling and replaces only onCreateLoader, so a tap still
 * opens a non-video ArticleListFragment.
 */
package vk.game.guide;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.ArrayList;

import vk.game.guide.loader.SectionLoader;
import vk.game.guide.model.Section;
import vk.game.guide.utils.Constants;

/**
 * Behaves the same as GamePlayFragment, but loads the Strategy category.
 */
public class StrategyFragment extends GamePlayFragment {

    /**
     * Declared here because the inherited static newInstance would build a plain GamePlayFragment.
     */
    public static StrategyFragment newInstance(){
        return new StrategyFragment();
    }

    @Override
    public Loader<ArrayList<Section>> onCreateLoader(int id, Bundle args) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        return new SectionLoader(getActivity(), Constants.Category.STRATEGY, Constants.GAME_ID);
    }

}
