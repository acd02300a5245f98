/*
 * Holds shared constants: a game number, two service URL templates whose %d slots take integers
 * through String.format, and three numeric category codes.
 */
package vk.game.guide.utils;

public class Constants {

    public static final int GAME_ID = 19;

    /**
     * Takes two integers, filling c then g in that order.
     */
    public static final String GET_LIST_SECTION =
            "http://service.example/GameGuideService.svc/GetListSection?c=%d&g=%d";

    public static final String GET_LIST_ARTICLE =
            "http://service.example/GameGuideService.svc/GetListArticle?s=%d";

    public static final class Category {
        public static final int GAMEPLAY  = 1;
        public static final int STRATEGY  = 2;
        public static final int VIDEO     = 3;
    }
}
