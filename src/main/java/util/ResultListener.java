package util;

/**
 * Receives a choice from a picker. origin 1 is a new start date (startDate, as date_int), origin 3
 * a new cycle length (position).
 */
public interface ResultListener {
    void onResult(int size, int position, int event, String startDate, int origin);
}
