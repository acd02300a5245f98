/*
 * Loads one section's articles: the section id is formatted into Constants.GET_LIST_ARTICLE, and
 * each object's Title, Description and URL become an Article. One missing field makes the whole
 * load null.
 */
package vk.game.guide.loader;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import vk.game.guide.model.Article;
import vk.game.guide.utils.Constants;

public class ArticleLoader extends ServiceLoader<Article> {

    public ArticleLoader(Context context, int sectionId) {
        super(context, String.format(Constants.GET_LIST_ARTICLE, sectionId));
    }

    @Override
    protected Article read(JSONObject object) throws JSONException {
        return new Article(object.getString("Title"), object.getString("Description"), object.getString("URL"));
    }
}
