package util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the app. "date_int" is yyyyMMdd, the form in which dates are stored.
 */
public class DateFormatter {
    private static final String DATE_INT = "yyyyMMdd";

    private final Context context;
    private final ResultListener listener;

    public DateFormatter(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * type is "date_int", "day_months" (day and month name) or "datetime".
     */
    public static String format(Date date, String type) {
        String pattern;
        if (type.equals("date_int")) pattern = DATE_INT;
        else if (type.equals("day_months")) pattern = "dd MMMM";
        else pattern = "yyyy-MM-dd HH:mm:ss";
        // Only the month name follows the language; stored forms keep plain digits.
        return new SimpleDateFormat(pattern, type.equals("day_months") ? Locale.getDefault() : Locale.US).format(date);
    }

    /**
     * Whole days from the first date_int to the second; 0 when either is not a date.
     */
    public static long daysBetween(String firstDate, String secondDate) {
        SimpleDateFormat parser = new SimpleDateFormat(DATE_INT, Locale.US);
        // UTC has no daylight saving, so every day is exactly 24 hours long.
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return (parser.parse(secondDate).getTime() - parser.parse(firstDate).getTime()) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds of "yyyyMMdd HH:mm" in local time; 0 when it is not a date.
     */
    public long parseDate(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_INT + " HH:mm", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "yyyyMMdd HH:mm" shown as dd/MM/yyyy.
     */
    public String formatDate(String dateTime) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(parseDate(dateTime)));
    }

    /**
     * Opens on the selected date (today when there is none) and hands the chosen date to the
     * listener as date_int, origin 1.
     */
    public void openDatePicker(String selectedDate) {
        Calendar calendar = Calendar.getInstance();
        if (!selectedDate.equals("0")) calendar.setTimeInMillis(parseDate(selectedDate + " 00:00"));
        new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            listener.onResult(0, 0, 0, format(chosen.getTime(), "date_int"), 1);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
