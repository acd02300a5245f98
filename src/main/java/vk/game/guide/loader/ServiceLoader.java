/*
 * A background loader for the service's lists. A subclass passes the finished URL and maps one
 * JSON object in read, and loadInBackground fetches the array and applies read to each element in
 * order. The loading flag tells callers whether a forced load is still out: onForceLoad sets it,
 * and onCancelLoad or deliverResult clears it.
 */
package vk.game.guide.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * GETs a JSON array from the guide's web service and reads each of its objects. A failed load
 * (no connection, an error status, bad JSON) gives null. Loads only when forceLoad is called.
 */
public abstract class ServiceLoader<T> extends AsyncTaskLoader<ArrayList<T>> {

    private final String url;
    private boolean loading;

    protected ServiceLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    /**
     * True from the start of a load until its result is delivered or the load is cancelled.
     */
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        loading = true;
    }

    @Override
    protected boolean onCancelLoad() {
        loading = false;
        return super.onCancelLoad();
    }

    @Override
    public void deliverResult(ArrayList<T> data) {
        // The flag is cleared before super, so the receiver of the result already sees isLoading
        // as false.
        loading = false;
        super.deliverResult(data);
    }

    @Override
    public ArrayList<T> loadInBackground() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // The \A delimiter makes the whole body one token. An empty body makes next throw
                // NoSuchElementException, which is caught below as a RuntimeException, so the load
                // gives null.
                JSONArray array = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                ArrayList<T> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    items.add(read(array.getJSONObject(i)));
                }
                return items;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    protected abstract T read(JSONObject object) throws JSONException;
}
