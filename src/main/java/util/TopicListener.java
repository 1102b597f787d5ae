package util;

/**
 * Told when a topic's task counts change.
 */
public interface TopicListener {
    void onGoalChanged(int id, boolean canReset, boolean toFront, int goalTotal, int goalDone, boolean readOnly);
}
