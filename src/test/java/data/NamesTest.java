/*
 * Robolectric tests for the baby-name cards on MainActivity and the TopicDao queries behind them.
 * Clicking a card opens a dialog that lists names, each shown as name, origin and meaning, with a
 * heart button that adds or removes a favourite; the favourites card then lists the marked names.
 * A second test calls getNames directly with its favourite flag and two filter numbers.
 */
package data;

import static org.junit.Assert.assertEquals;
import static testsupport.TestSupport.*;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.MainActivity;
import com.brinorex.calculadoragestacional.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NamesTest {
    private static RecyclerView open(MainActivity a, int card) {
        // Clicks the card at that adapter position; the dialog's name list is the first child of
        // its custom frame.
        a.<RecyclerView>findViewById(R.id.recyclerViewHor).findViewHolderForAdapterPosition(card).itemView.performClick();
        settle();
        return (RecyclerView) ((android.view.ViewGroup) latestDialog().findViewById(R.id.custom)).getChildAt(0);
    }

    private static String shown(MainActivity a, int card) {
        // Each name gives three visible texts (name, origin, meaning), so three names give nine
        // entries.
        return String.join("|", texts(open(a, card)));
    }

    private static String names(List<NameItem> items) {
        return items.stream().map(NameItem::getName).collect(Collectors.joining(","));
    }

    @Test
    public void cardsListNamesAndHeartTogglesFavourites() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView cards = a.findViewById(R.id.recyclerViewHor);
        // A wide layout gives all three cards a view holder.
        cards.layout(0, 0, 3000, 900);
        assertEquals("Nomes femininos|Para meninas|Nomes masculinos|Para meninos|Favoritos|Nomes que você marcou",
                String.join("|", texts(cards)));
        assertEquals("Alice|Germânica|De linhagem nobre|Sofia|Grega|Sabedoria|Maria|Hebraica, Bíblica|Senhora soberana",
                shown(a, 0));
        assertEquals("Arthur|Celta|Forte como um urso|Miguel|Bíblica|Quem é como Deus?|Davi|Hebrew|Amado", shown(a, 1));
        // No favourites are stored yet, so the third card's list is empty.
        assertEquals("", shown(a, 2));

        // The heart on Maria, third in the girls' list, makes her the only favourite; pressing it
        // from the favourites list removes her again.
        open(a, 0).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnFav).performClick();
        assertEquals("Maria|Hebraica, Bíblica|Senhora soberana", shown(a, 2));
        open(a, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnFav).performClick();
        assertEquals("", shown(a, 2));
    }

    @Test
    public void getNamesFiltersByGenderFavouriteAndBiblicalOrigin() {
        TopicDao db = new TopicDao(RuntimeEnvironment.getApplication(), null);
        // Without filters, all six names come back with the boys first.
        assertEquals("Arthur,Miguel,Davi,Alice,Sofia,Maria", names(db.getNames(false, 0, 0)));
        assertEquals("Miguel,Davi,Maria", names(db.getNames(false, 0, 5)));
        assertEquals("Miguel,Davi", names(db.getNames(false, 1, 6)));
        db.setNameFavorite(4);
        db.setNameFavorite(1);
        // After marking ids 4 and 1, Davi and Maria are favourites; clearing 4 leaves Maria, so in
        // this data id 4 is Davi.
        assertEquals("Davi,Maria", names(db.getNames(true, 0, 0)));
        assertEquals("Davi", names(db.getNames(true, 1, 2)));
        db.clearNameFavorite(4);
        assertEquals("Maria", names(db.getNames(true, 0, 0)));
    }
}
