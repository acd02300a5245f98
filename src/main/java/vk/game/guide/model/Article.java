/*
 * Holds one article as the service sends it: its title, its description and the URL of its page,
 * all fixed at construction and only read afterwards.
 */
package vk.game.guide.model;

public class Article {

    private final String title;
    private final String description;
    private final String url;

    public Article(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getURL() {
        return url;
    }
}
