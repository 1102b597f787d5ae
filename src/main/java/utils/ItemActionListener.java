package utils;

/**
 * Told of an action on a topic card: 0 removed, 1 its date was tapped.
 */
public interface ItemActionListener {
    void onItemAction(int itemId, int parentId, int topicId, String itemTitle, int action);
}
