/*
 * Drives the app through Robolectric from MainActivity and checks each screen against a local HTTP
 * server serving the guide data. Before each test the server starts and the JVM's HTTP proxy
 * properties point at it; it is stopped after each test. Helpers find the fragment in the content
 * view, its list and loader 0, tap rows and menu items, and read the rows' texts. Each action ends
 * with settle, which waits out the background load before the asserts.
 */
package vk.game.guide;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.GameGuideService;
import vk.game.guide.loader.ServiceLoader;
import vk.game.guide.utils.Constants;
import vk.game.guide.utils.DividerItemDecoration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job of the app from its start, MainActivity, against the stand-in service and its data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final List<String> GAMEPLAY = Arrays.asList("Getting started", "Combat", "Coming soon");
    private static final List<String> GETTING_STARTED = Arrays.asList(
            "First steps / Create a hero and learn the controls", "The map / Where everything is");

    private HttpServer service;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // The proxy is set before setup shows the first list; settle then waits for that list's
        // rows.
        service = GameGuideService.start("stubs/guide.tsv");
        useService(service);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void stopService() {
        service.stop(0);
    }

    @Test
    public void startListsGameplaySectionsWithDividers() throws Exception {
        assertSame(GamePlayFragment.class, shown().getClass());
        assertEquals(GAMEPLAY, rows(R.id.section_item_name));
        assertTrue(list().getItemDecorationAt(0) instanceof DividerItemDecoration);
        assertEquals(View.GONE, shown().getView().findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void menuShowsStrategySections() throws Exception {
        select(Constants.Category.STRATEGY);
        assertSame(StrategyFragment.class, shown().getClass());
        assertEquals(Arrays.asList("Early game", "Late game"), rows(R.id.section_item_name));
    }

    @Test
    public void menuShowsVideoSections() throws Exception {
        select(Constants.Category.VIDEO);
        assertSame(VideoFragment.class, shown().getClass());
        assertEquals(Arrays.asList("Walkthrough videos", "Boss fights"), rows(R.id.section_item_name));
    }

    @Test
    public void tapOnSectionListsItsArticles() throws Exception {
        // Row 0 is "Getting started"; its articles appear as "title / description" strings joined
        // by rows.
        tap(0);
        assertSame(ArticleListFragment.class, shown().getClass());
        assertEquals(GETTING_STARTED, rows(R.id.article_item_name, R.id.article_item_desc));
    }

    @Test
    public void tapOnArticleOpensItsPageAndBackReturns() throws Exception {
        select(Constants.Category.STRATEGY);
        // Row 1 of Strategy is "Late game", whose single article opens the endgame page. Back must
        // pop the WebviewFragment and rebuild that article list.
        tap(1);
        tap(0);
        assertEquals("https://guide.example/endgame.html", shadowOf((WebView) shown().getView()).getLastLoadedUrl());

        activity.onBackPressed();
        settle();
        assertEquals(Arrays.asList("Endgame / How to finish a match"), rows(R.id.article_item_name, R.id.article_item_desc));
    }

    @Test
    public void tapOnVideoArticleHandsItToAPlayer() throws Exception {
        select(Constants.Category.VIDEO);
        // Row 1 of Video is "Boss fights". Its first article must start a viewer activity with the
        // video's URI and MIME type instead of opening a page.
        tap(1);
        tap(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://guide.example/videos/dragon.mp4"), intent.getData());
        assertEquals("video/mp4", intent.getType());
    }

    @Test
    public void pullDownReloadsBothLists() throws Exception {
        // Loader 0 of the shown fragment is idle after startApp's settle. pullDown must make it
        // busy at once, and delivery must clear both the flag and the spinner. The same check then
        // runs on the article list opened from row 0.
        assertFalse(loader().isLoading());
        pullDown();
        assertTrue(loader().isLoading());
        settle();
        assertFalse(loader().isLoading());
        assertFalse(((SwipeRefreshLayout) shown().getView()).isRefreshing());
        assertEquals(GAMEPLAY, rows(R.id.section_item_name));

        tap(0);
        pullDown();
        assertTrue(loader().isLoading());
        settle();
        assertFalse(((SwipeRefreshLayout) shown().getView()).isRefreshing());
        assertEquals(GETTING_STARTED, rows(R.id.article_item_name, R.id.article_item_desc));
    }

    @Test
    public void emptyListShowsEmptyView() throws Exception {
        // Row 2, "Coming soon", has no articles, so the list has no children and the empty view is
        // shown.
        tap(2);
        assertEquals(0, list().getChildCount());
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void failedLoadStopsSpinnerAndKeepsList() throws Exception {
        // This data file's only line has a SectionID that is not a number, so a matching request
        // ends in a JSONException and the load gives null. The test requires the Gameplay rows to
        // stay and the spinner to stop.
        Path data = Files.createTempFile("guide", ".tsv");
        Files.write(data, "section\t19\t1\tnot-a-number\tBroken\n".getBytes(StandardCharsets.UTF_8));
        HttpServer badService = GameGuideService.start(data.toString());
        useService(badService);
        pullDown();
        settle();
        assertFalse(((SwipeRefreshLayout) shown().getView()).isRefreshing());
        assertEquals(GAMEPLAY, rows(R.id.section_item_name));

        // With the server stopped, the connection fails with an IOException, the second way a load
        // gives null.
        badService.stop(0);
        pullDown();
        settle();
        assertFalse(((SwipeRefreshLayout) shown().getView()).isRefreshing());
        assertEquals(GAMEPLAY, rows(R.id.section_item_name));
    }

    private static void useService(HttpServer server) {
        // Requests for http URLs then go to this proxy with the absolute URL, whatever host the
        // app names, and so reach the local server on its chosen port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private ServiceLoader<?> loader() {
        // The tests take loader id 0 as the shown list's loader. getLoader gives null when no
        // loader has that id, and settle checks for that.
        Loader<?> loader = shown().getLoaderManager().getLoader(0);
        return (ServiceLoader<?>) loader;
    }

    private RecyclerView list() {
        return shown().getView().findViewById(R.id.list);
    }

    /** Runs the main looper until the shown list's load is delivered and laid out. */
    private void settle() throws InterruptedException {
        // The first idle runs pending main-looper work such as fragment transactions. The loop
        // sleeps because the request runs on a real background thread, for at most 500 rounds, and
        // the last idle lays out the delivered rows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 500 && loader() != null && loader().isLoading(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void select(int category) throws InterruptedException {
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(category));
        settle();
    }

    private void tap(int row) throws InterruptedException {
        list().getChildAt(row).performClick();
        settle();
    }

    /** What the gesture does: it shows the spinner and calls the list's listener. */
    private void pullDown() {
        ((SwipeRefreshLayout) shown().getView()).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) shown()).onRefresh();
    }

    private List<String> rows(int... textIds) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : textIds) {
                // Joins one row's texts with " / ": title "The map" and description "Where
                // everything is" give "The map / Where everything is".
                row.append(row.length() > 0 ? " / " : "").append(((TextView) list().getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
