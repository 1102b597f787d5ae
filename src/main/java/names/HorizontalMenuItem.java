/*
 * Holds what one category card shows and the gender value HorizontalMenuAdapter passes to
 * getNames.
 */
package names;

/**
 * A name category card: gender 1 male, 2 female, 0 the favourites.
 */
public class HorizontalMenuItem {
    private final String title;
    private final String subtitle;
    /**
     * 0 also makes HorizontalMenuAdapter ask for favourites only, whatever its isHome is.
     */
    private final int gender;
    private final int imageRes;

    public HorizontalMenuItem(int id, String title, String subtitle, int gender, int imageRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.gender = gender;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getGender() {
        return gender;
    }

    public int getImageRes() {
        return imageRes;
    }
}
