/*
 * Holds one activity entry. With no SerializedName, default Gson naming matches JSON keys to the
 * snake_case field names, such as activity_amount, and the getters expose them in camelCase.
 * Amount and type are ints, so absent keys read as 0.
 */
package com.zaltanor.androidnative.model.api.user;

public class UserActivity {
    private int activity_amount;
    private String activity_date;
    private String activity_game_name;
    private String activity_title;
    private int activity_type;

    public int getActivityAmount() {
        return activity_amount;
    }

    public String getActivityDate() {
        return activity_date;
    }

    public String getActivityGameName() {
        return activity_game_name;
    }

    public String getActivityTitle() {
        return activity_title;
    }

    public int getActivityType() {
        return activity_type;
    }
}
