package com.brinorex.calculadoragestacional;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import util.DateFormatter;

/**
 * The app's settings, kept in one SharedPreferences file. Dates are "date_int" strings
 * (yyyyMMdd), with "0" meaning none.
 */
public class PreferencesManager {
    public static final String PREFS_NAME = "calculadora_gestacional";

    private final SharedPreferences prefs;

    public PreferencesManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // Calculator: the chosen last period date, the due date, the weeks text and the cycle length.
    public void saveSelectedDate(String date) {
        prefs.edit().putString("selected_date", date).apply();
    }

    public String getSelectedDate() {
        return prefs.getString("selected_date", "0");
    }

    public void setDueDateInt(String dueDate) {
        prefs.edit().putString("due_date", dueDate).apply();
    }

    public String getDueDateInt() {
        return prefs.getString("due_date", "0");
    }

    public void setWeeksText(String text) {
        prefs.edit().putString("weeks_text", text).apply();
    }

    public String getWeeksText() {
        return prefs.getString("weeks_text", "");
    }

    public String getCalcStatus() {
        return prefs.getString("weeks_text", null);
    }

    public void saveCycleLength(int cycle) {
        prefs.edit().putInt("cycle", cycle).apply();
    }

    public int getCycleLength() {
        return prefs.getInt("cycle", 28);
    }

    // Progress of the tasks of every topic.
    public void setFinishedCount(int count) {
        prefs.edit().putInt("finished_count", count).apply();
    }

    public void setTotalCount(int count) {
        prefs.edit().putInt("total_count", count).apply();
    }

    public int getProgress() {
        int total = prefs.getInt("total_count", 0);
        return total == 0 ? 0 : prefs.getInt("finished_count", 0) * 100 / total;
    }

    public void setTaskCount(int count) {
        prefs.edit().putInt("task_count", count).apply();
    }

    public void setChangeFlag(int flag) {
        prefs.edit().putInt("change_flag", flag).apply();
    }

    /**
     * A restored item is a change to the topic list, like an added task.
     */
    public void onItemRestored(int parentId) {
        setChangeFlag(1);
    }

    /**
     * Saved as a date_int number on first use.
     */
    public int getInstallDate() {
        if (!prefs.contains("install_date"))
            prefs.edit().putInt("install_date",
                    Integer.parseInt(DateFormatter.format(new Date(), "date_int"))).apply();
        return prefs.getInt("install_date", 0);
    }

    public boolean isEvaluated() {
        return prefs.getBoolean("evaluated", false);
    }

    public void setEvaluated() {
        prefs.edit().putBoolean("evaluated", true).apply();
    }

    public boolean isReviewDone() {
        return prefs.getBoolean("review_done", false);
    }

    public void setReviewDone() {
        prefs.edit().putBoolean("review_done", true).apply();
    }

    public boolean isCalculatorVisible() {
        return prefs.getBoolean("calculator_visible", true);
    }

    public void toggleCalculatorVisible() {
        prefs.edit().putBoolean("calculator_visible", !isCalculatorVisible()).apply();
    }

    /**
     * The remove-ads offer is pending again on each day after the one it was last cleared.
     */
    public void updateNotificationState() {
        String today = DateFormatter.format(new Date(), "date_int");
        prefs.edit().putBoolean("notification_pending",
                !today.equals(prefs.getString("notification_cleared", "0"))).apply();
    }

    public boolean hasPendingNotification() {
        return prefs.getBoolean("notification_pending", false);
    }

    public void clearNotification() {
        prefs.edit().putBoolean("notification_pending", false)
                .putString("notification_cleared", DateFormatter.format(new Date(), "date_int")).apply();
    }

    /**
     * Premium once any product is owned.
     */
    public boolean isPremium() {
        return !prefs.getStringSet("purchases", new HashSet<>()).isEmpty();
    }

    /**
     * True only when the product was not owned before.
     */
    public boolean addPurchase(String sku) {
        Set<String> purchases = new HashSet<>(prefs.getStringSet("purchases", new HashSet<>()));
        boolean added = purchases.add(sku);
        prefs.edit().putStringSet("purchases", purchases).apply();
        return added;
    }

    public boolean isNameMenuEnabled() {
        return prefs.getBoolean("name_menu_enabled", true);
    }

    public boolean isNameMenuVisible() {
        return prefs.getBoolean("name_menu_visible", true);
    }
}
