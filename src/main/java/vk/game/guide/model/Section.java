/*
 * Holds one section's numeric id and its name as read from the service; both are fixed at
 * construction.
 */
package vk.game.guide.model;

public class Section {

    private final int sectionID;
    private final String name;

    public Section(int sectionID, String name) {
        this.sectionID = sectionID;
        this.name = name;
    }

    public int getSectionID() {
        return sectionID;
    }

    public String getName() {
        return name;
    }
}
