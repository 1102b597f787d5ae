/*
 * Shows the tasks of one topic as checkboxes, struck through and dimmed when finished. A tap
 * writes the toggled state through TopicDao and flips the in-memory Topic only if that write
 * succeeds. It then rereads the parent topic's counts and reports them through TopicListener, so
 * the screen above can refresh its progress.
 */
package tasklist;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.PreferencesManager;
import com.brinorex.calculadoragestacional.R;

import java.util.ArrayList;
import java.util.List;

import data.TopicDao;
import model.Topic;
import util.TopicListener;

/**
 * The tasks of one topic. Ticking a task toggles it finished, recounts its topic and tells the
 * listener the new counts.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {
    /**
     * setTopic inserts into this same list, so the caller's list must be mutable and is shared
     * with it.
     */
    private final List<Topic> tasks;
    private final TopicListener listener;
    private final int hintColor;
    private final int textColor;

    public TaskAdapter(List<Topic> tasks, PreferencesManager settings, TopicListener listener,
                       int themeColor, int hintColor, int transparentColor, int textColor,
                       int listType, int sortOrder) {
        this.tasks = tasks;
        this.listener = listener;
        this.hintColor = hintColor;
        this.textColor = textColor;
    }

    /**
     * Adds a newly saved task at the top.
     */
    public void setTopic(Topic task) {
        tasks.add(0, task);
        notifyItemInserted(0);
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        Topic task = tasks.get(position);
        holder.check.setText(task.getTitle());
        holder.check.setChecked(task.isFinished());
        // Both branches set colour and paint flags because a recycled holder keeps whatever the
        // previous row left there.
        holder.check.setTextColor(task.isFinished() ? hintColor : textColor);
        // Only the strike-through bit is added or cleared; the other paint flags of the checkbox
        // stay as they were.
        holder.check.setPaintFlags(task.isFinished()
                ? holder.check.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : holder.check.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // The position is read at tap time, so tasks inserted at the top by setTopic since binding
        // do not shift the tap onto the wrong task.
        holder.check.setOnClickListener(view -> toggleTask(view, holder.getBindingAdapterPosition()));
    }

    private void toggleTask(View view, int position) {
        Topic task = tasks.get(position);
        TopicDao database = new TopicDao(view.getContext(), listener);
        // setFinished stores the inverse of the flag it is given, the task's current state.
        if (database.setFinished(task.getId(), task.isFinished(), 0)) task.setFinished(!task.isFinished());
        // Counts for the parent topic are reread from the database even when the write failed, so
        // the listener always gets what is stored; index 0 and 1 go to the listener in that order.
        ArrayList<Integer> counts = database.getTopicCounts(task.getPid(), false);
        // Redraws the row from the in-memory flag, which changed only if the write succeeded.
        notifyItemChanged(position);
        listener.onGoalChanged(task.getPid(), false, false, counts.get(0), counts.get(1), false);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final CheckBox check;

        TaskHolder(View view) {
            super(view);
            check = view.findViewById(R.id.task_check);
        }
    }
}
