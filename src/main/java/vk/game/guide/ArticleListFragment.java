/*
 * Shows the articles of one section in a pull-to-refresh list and opens the tapped one.
 * newInstance stores the section id and video flag in the arguments, and onActivityCreated reads
 * them and starts an ArticleLoader under loader id 0. onCreateLoader turns the refresh spinner on,
 * and onLoadFinished hands the result to ArticleAdapter and turns the spinner off. A tap looks up
 * the article by position and either sends its URL to an external video player intent or opens it
 * in a WebviewFragment, depending on the video flag. The arguments must be read before the first
 * load, because the loader is built from sectionId.
 */
package vk.game.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import vk.game.guide.loader.ArticleLoader;
import vk.game.guide.model.Article;
import vk.game.guide.utils.DividerItemDecoration;
import vk.game.guide.utils.ItemClickSupport;
import vk.game.guide.utils.RecyclerViewES;

public class ArticleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<ArrayList<Article>>
{

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerViewES mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.Adapter mAdapter;

    /**
     * Section whose articles are loaded; stays 0 when the fragment has no arguments.
     */
    private int sectionId;
    /**
     * When true, a tap hands the article URL to a video player instead of the in-app web view; set
     * from the "video" argument.
     */
    private boolean isVideo = false;

    /**
     * Leaves out the "video" key, so onActivityCreated falls back to false and taps open the web
     * view.
     */
    public static Fragment newInstance(int sectionId){
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section-id", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes the same "section-id" key as the other factory plus "video"; both keys must match the
     * ones read in onActivityCreated.
     */
    public static Fragment newInstance(int sectionId, boolean isVideo){
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section-id", sectionId);
        bundle.putBoolean("video", isVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is cast to SwipeRefreshLayout, so the article_list layout must have
        // one as its root; the list and the empty view are looked up inside it.
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.article_list, container, false);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRecyclerView = swipeRefreshLayout.findViewById(R.id.list);
        // Declares that adapter changes do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts with a null list, so the adapter reports zero rows until onLoadFinished supplies
        // data.
        mAdapter = new ArticleAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setEmptyView(swipeRefreshLayout.findViewById(R.id.list_empty));

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // getItem returns null only while no list has been loaded, so taps in that state
                // do nothing.
                Article article = ((ArticleAdapter) mAdapter).getItem(position);
                if (article != null) {

                    if (isVideo){
                        openMediaPlayer(article.getURL());

                    }else {
                        openNewFragment(WebviewFragment.newInstance(article.getURL()));
                    }
                }
            }
        });

        return swipeRefreshLayout;
    }

    /**
     * Builds a view intent typed as video/mp4 so the system offers apps that play that type;
     * setDataAndType sets the same URI again together with the type.
     */
    public void openMediaPlayer(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here, after onCreateView has created the layout; a swipe then reloads through
        // onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        Bundle args = getArguments();
        if (args != null){
            // Read before getArticles, because onCreateLoader builds the ArticleLoader from
            // sectionId and would otherwise get 0.
            sectionId = args.getInt("section-id");
            isVideo = args.getBoolean("video", false);
        }

        getArticles();
    }

    @Override
    public void onRefresh() {
        getArticles();
    }

    /**
     * Loads or reloads articles through loader id 0 in this fragment's LoaderManager. An existing
     * idle loader is simply forced to load again. When there is no loader, initLoader creates one
     * through onCreateLoader; when the existing one is still loading, initLoader returns it and
     * forceLoad is called on it anyway.
     */
    public void getArticles() {
        if (getLoaderManager() != null) {
            // check for already created loaders with this id
            Loader loader = getLoaderManager().getLoader(0);
            // if pre-existing loader is found and is not loading
            if (loader != null && !((ArticleLoader)loader).isLoading()) {
                loader.forceLoad();
            }
            else {
                getLoaderManager().initLoader(0, null, this).forceLoad();
            }
        }
    }

    @Override
    public Loader<ArrayList<Article>> onCreateLoader(int id, Bundle args) {
        // The spinner is switched on only here, when a new loader is created; on a swipe the
        // SwipeRefreshLayout already shows it. The change is posted to the view's queue instead of
        // being made inside the loader callback.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Uses the sectionId set in onActivityCreated.
        return new ArticleLoader(getActivity(), sectionId);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Article>> loader, ArrayList<Article> data) {

        // A null result keeps the list already shown; the spinner is cleared either way.
        if (data != null)
            ((ArticleAdapter) mAdapter).swapData(data);

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Article>> loader) {
    }

    /**
     * Holds the article list by reference: swapData replaces it without copying and redraws every
     * row, and a null list counts as zero rows.
     */
    public static class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

        private Context context;
        private ArrayList<Article> articles;

        public ArticleAdapter(Context context, ArrayList<Article> articles) {
            this.context = context;
            this.articles = articles;
        }

        public void swapData(ArrayList<Article> articles) {

            this.articles = articles;
            notifyDataSetChanged();

        }

        @Override
        public ArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ArticleAdapter.ViewHolder holder, int position) {
            // Binds only the title and description text of the article at this position.
            Article article = articles.get(position);
            holder.name.setText(article.getTitle());
            holder.desc.setText(article.getDescription());
        }

        @Override
        public int getItemCount() {
            return articles == null ? 0 : articles.size();
        }

        public Article getItem(int position){
            // Returns null only when no list has been set; positions come from the click listener.
            return articles == null ? null : articles.get(position);
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView name;
            public TextView desc;

            public ViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.article_item_image);
                name = v.findViewById(R.id.article_item_name);
                desc = v.findViewById(R.id.article_item_desc);
            }
        }
    }
}
