/*
 * Binds a list of NameItem objects to rows showing name, origins, meaning and a heart icon.
 * Tapping the heart writes the favourite state through TopicDao. The item changes only when that
 * write reports success, and then the row is bound again.
 */
package data;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.R;

import java.util.List;

/**
 * The names of a category in rows held by NameViewHolder; the heart marks a name favourite or
 * clears it.
 */
public class NamesAdapter extends RecyclerView.Adapter<NameViewHolder> {
    private final List<NameItem> names;
    private final TopicDao database;

    public NamesAdapter(List<NameItem> names, TopicDao database) {
        this.names = names;
        this.database = database;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name, parent, false));
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        NameItem item = names.get(position);
        holder.name.setText(item.getName());
        holder.origins.setText(item.getOrigins());
        holder.meaning.setText(item.getMeaning());
        holder.favButton.setImageResource(item.isFav() ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
        holder.favButton.setOnClickListener(view -> {
            // The call follows the item's current state: a favourite is cleared and any other name
            // is marked, both keyed by the item's id.
            boolean saved = item.isFav() ? database.clearNameFavorite(item.getId()) : database.setNameFavorite(item.getId());
            if (saved) item.setFav(!item.isFav());
            // The position is read at tap time, so the row redrawn is the one that now holds this
            // item; the row is redrawn even when the write fails, and then the icon simply stays
            // as it was.
            notifyItemChanged(holder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
