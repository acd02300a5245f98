/*
 * Lists the sections of the gameplay category for the game in Constants.GAME_ID and opens the
 * article list of the tapped section. onActivityCreated and a swipe both call getCategory, which
 * drives a SectionLoader under id 0. onCreateLoader turns the refresh spinner on and picks the
 * category; onLoadFinished hands the sections to GamePlayAdapter and turns the spinner off. The
 * click listener reads the section from the adapter by position and passes it to itemClicked.
 * Subclasses change the category by overriding onCreateLoader and the tap target by overriding
 * itemClicked, keeping the rest of this flow.
 */
package vk.game.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vk.game.guide.loader.SectionLoader;
import vk.game.guide.model.Section;
import vk.game.guide.utils.Constants;
import vk.game.guide.utils.DividerItemDecoration;
import vk.game.guide.utils.ItemClickSupport;
import vk.game.guide.utils.RecyclerViewES;

public class GamePlayFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<ArrayList<Section>>{

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerViewES mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.Adapter mAdapter;

    /**
     * Takes no arguments: which sections are listed is fixed by onCreateLoader, not by a bundle.
     */
    public static Fragment newInstance(){
        return new GamePlayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root must be a SwipeRefreshLayout that contains the list and list_empty views, since
        // both are found inside it.
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.gameplay, container, false);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRecyclerView = swipeRefreshLayout.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with a null list, so it shows zero rows until the first load
        // finishes.
        mAdapter = new GamePlayAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setEmptyView(swipeRefreshLayout.findViewById(R.id.list_empty));

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // Null only before any sections are loaded, so taps in that state do nothing.
                Section section = ((GamePlayAdapter) mAdapter).getItem(position);
                if (section != null) {
                    itemClicked(section);
                }
            }
        });

        return swipeRefreshLayout;
    }

    /**
     * Opens the section's article list with the video flag false, so taps there go to the web
     * view. Overridable, so a subclass can change what a tap opens.
     */
    public void itemClicked(Section section){
        openNewFragment(ArticleListFragment.newInstance(section.getSectionID(), false));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after the view exists; the first load starts right away, and a swipe repeats it
        // through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        getCategory();
    }

    @Override
    public void onRefresh() {
        getCategory();
    }

    /**
     * Same scheme as loading articles: an idle loader with id 0 is forced to reload. Otherwise
     * initLoader either creates the loader through onCreateLoader or returns the busy one, and a
     * load is then forced.
     */
    public void getCategory() {
        if (getLoaderManager() != null) {
            // check for already created loaders with this id
            Loader loader = getLoaderManager().getLoader(0);
            // if pre-existing loader is found and is not loading
            if (loader != null && !((SectionLoader)loader).isLoading()) {
                loader.forceLoad();
            }
            else {
                getLoaderManager().initLoader(0, null, this).forceLoad();
            }
        }
    }

    @Override
    public Loader<ArrayList<Section>> onCreateLoader(int id, Bundle args) {
        // The spinner is shown only when a loader is created; the change is posted to the view's
        // queue rather than made inside the callback.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The category decides which sections arrive; overriding this method is how a subclass
        // loads another category.
        return new SectionLoader(getActivity(), Constants.Category.GAMEPLAY, Constants.GAME_ID);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Section>> loader, ArrayList<Section> data) {

        // A null result leaves the current sections in place, while the spinner is cleared
        // regardless.
        if (data != null)
            ((GamePlayAdapter) mAdapter).swapData(data);

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Section>> loader) {
    }

    /**
     * Keeps the section list by reference, and swapData replaces it wholesale; a null list gives
     * zero rows and makes getItem return null.
     */
    public static class GamePlayAdapter extends RecyclerView.Adapter<GamePlayAdapter.ViewHolder> {

        private Context context;
        private ArrayList<Section> sections;

        public GamePlayAdapter(Context context, ArrayList<Section> sections) {
            this.context = context;
            this.sections = sections;
        }

        public void swapData(ArrayList<Section> sections) {

            this.sections = sections;
            notifyDataSetChanged();

        }

        @Override
        public GamePlayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(GamePlayAdapter.ViewHolder holder, int position) {
            // Binds only the section name.
            Section section = sections.get(position);
            holder.name.setText(section.getName());
        }

        @Override
        public int getItemCount() {
            return sections == null ? 0 : sections.size();
        }

        public Section getItem(int position){
            return sections == null ? null : sections.get(position);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView name;

            public ViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.section_item_image);
                name = v.findViewById(R.id.section_item_name);
            }
        }
    }
}
