/*
 * Holds one row of the names list as NamesAdapter shows it; after construction only the favourite
 * flag can change.
 */
package data;

/**
 * A baby name; id is the pid that setNameFavorite and clearNameFavorite match on.
 */
public class NameItem {
    private final int id;
    private final String name;
    private final String meaning;
    private final String origins;
    /**
     * Mutable so a row's heart can change without reloading the list; NamesAdapter flips it only
     * after setNameFavorite or clearNameFavorite reports success.
     */
    private boolean fav;

    public NameItem(int id, String name, int sex, String meaning, String origins, boolean fav) {
        this.id = id;
        this.name = name;
        this.meaning = meaning;
        this.origins = origins;
        this.fav = fav;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getOrigins() {
        return origins;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
