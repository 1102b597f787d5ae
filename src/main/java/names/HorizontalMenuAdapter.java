/*
 * Shows the name category cards; a tap opens a dialog listing that category's names. The dialog
 * builds a fresh TopicDao and a RecyclerView whose NamesAdapter lists the rows getNames returns.
 * The same TopicDao goes to NamesAdapter, so favourite taps in the dialog are written through it.
 */
package names;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.R;

import java.util.List;

import data.NamesAdapter;
import data.TopicDao;

/**
 * The name category cards; a card lists the names of its category. With isHome every card lists
 * only favourites; the favourites card (gender 0) always does. origin goes to getNames as its
 * origin filter.
 */
public class HorizontalMenuAdapter extends RecyclerView.Adapter<HorizontalMenuAdapter.CategoryHolder> {
    private final List<HorizontalMenuItem> items;
    private final Context context;
    private final boolean isHome;
    private final int origin;

    public HorizontalMenuAdapter(List<HorizontalMenuItem> items, Context context, boolean isHome, int origin) {
        this.items = items;
        this.context = context;
        this.isHome = isHome;
        this.origin = origin;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        HorizontalMenuItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        holder.image.setImageResource(item.getImageRes());
        // The item is captured at bind time, so a recycled holder gets a new listener for the card
        // it now shows.
        holder.itemView.setOnClickListener(view -> showNames(item));
    }

    private void showNames(HorizontalMenuItem item) {
        TopicDao database = new TopicDao(context, null);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new NamesAdapter(
                database.getNames(isHome || item.getGender() == 0, item.getGender(), origin), database));
        // The OK button has no handler and just dismisses the dialog; favourite changes are
        // already written as each heart is tapped, so closing saves nothing.
        new AlertDialog.Builder(context)
                .setTitle(item.getTitle())
                .setView(list)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final ImageView image;

        CategoryHolder(View view) {
            super(view);
            title = view.findViewById(R.id.category_title);
            subtitle = view.findViewById(R.id.category_subtitle);
            image = view.findViewById(R.id.category_image);
        }
    }
}
