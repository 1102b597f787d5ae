/*
 * Shows the main screen's topic cards, each with an icon, title and done/total count, and routes
 * their taps. Opening a card sends the Topic and its position to ItemsEdit. Removing one marks the
 * row inactive in the database, and only then drops the card and remembers its position for
 * restoreTopic. addTopic, updateTopic and restoreTopic are how the caller pushes changes back into
 * the list.
 */
package topics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.PreferencesManager;
import com.brinorex.calculadoragestacional.R;
import com.brinorex.calculadoragestacional.items.ItemsEdit;

import java.util.List;

import data.TopicDao;
import model.Topic;
import utils.ItemActionListener;

/**
 * The topic cards of the main screen. A card opens its task list for result (request 1); its
 * remove button sets it inactive and tells the listener (action 0); its date tells the listener
 * too (action 1).
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder> {
    // Indexed by the icon code that TopicDao.getIconCode gives a title; 0 is a topic of no category.
    private static final int[] ICONS = {R.drawable.ic_topic_0, R.drawable.ic_topic_1, R.drawable.ic_topic_2,
            R.drawable.ic_topic_3, R.drawable.ic_topic_4, R.drawable.ic_topic_5, R.drawable.ic_topic_6,
            R.drawable.ic_topic_7, R.drawable.ic_topic_8, R.drawable.ic_topic_9, R.drawable.ic_topic_10};

    private final List<Topic> topics;
    private final int colorHint;
    private final int themeColor;
    private final Context context;
    private final ItemActionListener listener;
    /**
     * Only the last removal is remembered: a second removal before an undo overwrites it, so
     * restoreTopic then uses the second position.
     */
    private int removedPosition = 0;

    public TopicAdapter(List<Topic> topics, PreferencesManager settings, int mode, int colorHint,
                        int transparent, int themeColor, Context context, ItemActionListener listener) {
        this.topics = topics;
        this.colorHint = colorHint;
        this.themeColor = themeColor;
        this.context = context;
        this.listener = listener;
    }

    public void addTopic(Topic topic) {
        topics.add(0, topic);
        notifyItemInserted(0);
    }

    public void updateTopic(Topic topic) {
        if (topic == null) return;
        // There is no early exit, so every card with a matching id is replaced and refreshed.
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getId() == topic.getId()) {
                topics.set(i, topic);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Puts an undone removal back where it was.
     */
    public void restoreTopic(Topic topic) {
        // Clamped so a list that shrank since the removal still accepts the insert; e.g. removed
        // at 5 with 3 cards left, the topic goes in at 3, the end.
        int position = Math.min(removedPosition, topics.size());
        topics.add(position, topic);
        notifyItemInserted(position);
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        Topic topic = topics.get(position);
        int code = topic.getCategory();
        // Codes outside 0 to 10 fall back to icon 0, so an unexpected category shows the
        // no-category icon instead of throwing.
        holder.icon.setImageResource(ICONS[code >= 0 && code < ICONS.length ? code : 0]);
        holder.title.setText(topic.getTitle());
        holder.count.setText(topic.getGoalDone() + "/" + topic.getGoalTotal());
        // The count turns to the theme colour once the topic is finished and uses the hint colour
        // otherwise.
        holder.count.setTextColor(topic.isFinished() ? themeColor : colorHint);
        // Positions are read when the tap happens, so inserts and removals since binding are taken
        // into account.
        holder.itemView.setOnClickListener(view -> openTopic(topic, holder.getBindingAdapterPosition()));
        // Action 1 passes the topic's datetime in the string slot, where the removal action passes
        // the title.
        holder.date.setOnClickListener(view -> listener.onItemAction(
                topic.getId(), topic.getPid(), topic.getId(), topic.getDatetime(), 1));
        holder.remove.setOnClickListener(view -> removeTopic(topic, holder.getBindingAdapterPosition()));
    }

    private void openTopic(Topic topic, int position) {
        Intent intent = new Intent(context, ItemsEdit.class);
        intent.putExtra("topics", topic);
        // The position lets the result handler find the card that was opened; the cast below needs
        // the context to be an Activity, or the tap throws ClassCastException.
        intent.putExtra("position", position);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private void removeTopic(Topic topic, int position) {
        // The list changes only when setActive reports success, so a failed write leaves the card
        // in place and the listener is not called.
        if (new TopicDao(context, null).setActive(topic.getId(), 0)) {
            removedPosition = position;
            // removedPosition is set before the card leaves the list, so an undo through
            // restoreTopic puts it back at the same index.
            topics.remove(position);
            notifyItemRemoved(position);
            listener.onItemAction(topic.getId(), topic.getPid(), topic.getId(), topic.getTitle(), 0);
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView count;
        final TextView date;
        final TextView remove;

        TopicHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.topic_icon);
            title = view.findViewById(R.id.topic_title);
            count = view.findViewById(R.id.topic_count);
            date = view.findViewById(R.id.btn_topic_date);
            remove = view.findViewById(R.id.btn_topic_remove);
        }
    }
}
