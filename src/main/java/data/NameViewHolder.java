/*
 * Holds one name row's views, looked up once by ID, so an adapter can bind the name, origins,
 * meaning and favorite button without searching the layout again.
 */
package data;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.R;

public class NameViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView origins;
    public TextView meaning;
    public ImageButton favButton;
    public NameViewHolder(View view) {
        super(view);
        name = view.findViewById(R.id.name);
        origins = view.findViewById(R.id.txtOrigins);
        meaning = view.findViewById(R.id.txtMeaning);
        favButton = view.findViewById(R.id.btnFav);
    }
}
