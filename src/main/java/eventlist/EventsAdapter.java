/*
 * Turns a list of WeekRange entries into rows with each range's text and a "start - end" span of
 * calendar dates. weekDate turns each week number into a date: it adds whole weeks to startMillis
 * plus the cycle's difference from 28 days. So every row shares the same start date and cycle.
 */
package eventlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.R;

import java.util.Date;
import java.util.List;

import util.DateFormatter;
import util.ResultListener;
import weeks.WeekRange;

/**
 * One row per event range: its text and the days its weeks span, counted from the start date and
 * moved by the cycle's difference from 28 days.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventHolder> {
    private final List<WeekRange> ranges;
    private final int cycle;
    private final long startMillis;
    private final Context context;

    public EventsAdapter(List<WeekRange> ranges, String title, int cycle, long startMillis,
                         DateFormatter dateUtils, int mode, ResultListener listener, Context context) {
        this.ranges = ranges;
        this.cycle = cycle;
        this.startMillis = startMillis;
        this.context = context;
    }

    private String weekDate(int week) {
        // Example: week 4 with a 30-day cycle gives 4*7 + 30 - 28 = 30 days after startMillis. A
        // 26-day cycle moves every date 2 days earlier. The 7L keeps the day count and its product
        // with 86400000L in long arithmetic, so large week numbers do not overflow an int.
        return DateFormatter.format(new Date(startMillis + (week * 7L + cycle - 28) * 86400000L), "day_months");
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        WeekRange range = ranges.get(position);
        // getTextRes is a string resource id, resolved through the context given at construction.
        holder.text.setText(context.getString(range.getTextRes()));
        holder.dates.setText(weekDate(range.getStartWeek()) + " - " + weekDate(range.getEndWeek()));
    }

    @Override
    public int getItemCount() {
        return ranges.size();
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView dates;

        EventHolder(View view) {
            super(view);
            text = view.findViewById(R.id.event_text);
            dates = view.findViewById(R.id.event_dates);
        }
    }
}
