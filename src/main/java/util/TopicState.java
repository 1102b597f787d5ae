package util;

/**
 * The topic open in the task list screen; it outlives that screen until goBackToList resets
 * topicLoaded.
 */
public class TopicState {
    public static int currentTopicId = 0;
    public static int topicLoaded = 0;
    public static String currentTitle = "";
    public static String currentDescription = "";
    public static int currentCategory = 0;
    public static int currentGoalTotal = 0;
    public static int currentGoalDone = 0;
    // New tasks are plain goals, not counters.
    public static boolean taskMode = false;
    public static int sortOrder = 0;
}
