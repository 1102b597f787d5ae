package util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import weeks.WeekRange;

/**
 * Lists the cycle lengths; a choice goes to the listener as origin 3 with the length in position.
 */
public class DatePicker extends DialogFragment {
    private final Context context;
    private final ResultListener listener;
    private final List<WeekRange> ranges;

    public DatePicker(Context context, ResultListener listener, List<WeekRange> ranges) {
        this.context = context;
        this.listener = listener;
        this.ranges = ranges;
    }

    public String getPickerTag() {
        return "cycle_picker";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] lengths = new String[ranges.size()];
        for (int i = 0; i < lengths.length; i++) lengths[i] = String.valueOf(ranges.get(i).getEndWeek());
        return new AlertDialog.Builder(context)
                .setItems(lengths, (dialog, which) ->
                        listener.onResult(0, ranges.get(which).getEndWeek(), 0, null, 3))
                .create();
    }

    /**
     * Closes the list once the choice is handled, so the next tap opens it afresh.
     */
    public void refresh() {
        if (isAdded()) dismissAllowingStateLoss();
    }
}
