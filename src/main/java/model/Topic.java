/*
 * Carries one row of the topics table between the database and the adapters. Because it is
 * Serializable, TopicAdapter can put it in an Intent extra. Every stored field except the finished
 * flag is final. TaskAdapter calls setFinished on that flag once its database write succeeds.
 */
package model;

import java.io.Serializable;

/**
 * A row of the topics table: a topic of the trousseau (pid 0) or one of its tasks (pid = the
 * topic's ID).
 */
public class Topic implements Serializable {
    private final int id;
    private final String title;
    private final String description;
    private final int image;
    private final int pid;
    private final int totalGoals;
    private final int totalAccompGoals;
    private final int counterType;
    /**
     * Kept as the table's 0/1 integer; isFinished treats any value other than 1 as not finished.
     */
    private int finished;
    private final String datetime;

    public Topic(int id, String title, String description, int image, String color, int pid, int fav,
                 int totalGoals, int totalAccompGoals,
                 int totalCounters, int counterPlus, int counterMinus, int counterType,
                 int finished, int deadline, String datetime) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.pid = pid;
        this.totalGoals = totalGoals;
        this.totalAccompGoals = totalAccompGoals;
        this.counterType = counterType;
        this.finished = finished;
        this.datetime = datetime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The icon code that TopicDao.getIconCode gave the title.
     */
    public int getCategory() {
        return image;
    }

    public int getPid() {
        return pid;
    }

    /**
     * getGoalTotal and getGoalCount return the same stored total, and getGoalDone and
     * getCompletedGoals the same done count; TopicAdapter shows them as done/total, e.g. "3/7".
     */
    public int getGoalTotal() {
        return totalGoals;
    }

    public int getGoalDone() {
        return totalAccompGoals;
    }

    public int getGoalCount() {
        return totalGoals;
    }

    public int getCompletedGoals() {
        return totalAccompGoals;
    }

    /**
     * The kind of list the topic's tasks form.
     */
    public int getTaskList() {
        return counterType;
    }

    public boolean isFinished() {
        return finished == 1;
    }

    public void setFinished(boolean isFinished) {
        // Converts back to the 0/1 form the finished column uses.
        finished = isFinished ? 1 : 0;
    }

    public String getDatetime() {
        return datetime;
    }
}
