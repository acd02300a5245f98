/*
 * Loads the sections of one category and game, formatted in that order into
 * Constants.GET_LIST_SECTION, and makes each object a Section. A missing field or a SectionID that
 * is not a number makes the whole load null.
 */
package vk.game.guide.loader;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import vk.game.guide.model.Section;
import vk.game.guide.utils.Constants;

public class SectionLoader extends ServiceLoader<Section> {

    public SectionLoader(Context context, int category, int gameId) {
        super(context, String.format(Constants.GET_LIST_SECTION, category, gameId));
    }

    @Override
    protected Section read(JSONObject object) throws JSONException {
        return new Section(object.getInt("SectionID"), object.getString("Name"));
    }
}
