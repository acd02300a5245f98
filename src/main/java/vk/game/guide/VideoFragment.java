package vk.game.guide;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.ArrayList;

import vk.game.guide.loader.SectionLoader;
import vk.game.guide.model.Section;
import vk.game.guide.utils.Constants;

/**
 * Loads the Video category, and its sections open article lists in video mode, so tapping an article
 * launches a player.
 */
public class VideoFragment extends GamePlayFragment {

    public static VideoFragment newInstance(){
        return new VideoFragment();
    }

    @Override
    public Loader<ArrayList<Section>> onCreateLoader(int id, Bundle args) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        return new SectionLoader(getActivity(), Constants.Category.VIDEO, Constants.GAME_ID);
    }

    @Override
    public void itemClicked(Section section) {
        openNewFragment(ArticleListFragment.newInstance(section.getSectionID(), true));
    }

}
