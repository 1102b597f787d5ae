package weeks;

/**
 * A span of pregnancy weeks with the text of its event. The cycle length choices use the plain
 * start and end form, the end being the length in days.
 */
public class WeekRange {
    private final int startWeek;
    private final int endWeek;
    private final int textRes;

    public WeekRange(int startWeek, int endWeek) {
        this(startWeek, startWeek, endWeek, 0);
    }

    public WeekRange(int id, int startWeek, int endWeek, int textRes) {
        this.startWeek = startWeek;
        this.endWeek = endWeek;
        this.textRes = textRes;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public int getTextRes() {
        return textRes;
    }
}
