/*
 * Profile returned by getPersonal. It implements Serializable, and so do LevelBean and TaskBean.
 * This is required because Java serialization throws NotSerializableException for any
 * non-transient field whose type is not serializable. Most numbers, credits and coins among them,
 * arrive as strings.
 */
package com.valrira.dheducation.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile, cached as USER_DATA.
 */
public class PersonalBean implements Serializable {
    private String uid;
    private String nick;
    private String phone;
    private String avatar;
    private String credits;
    private String coins;
    /**
     * Null when the profile JSON has no level object.
     */
    private LevelBean level;
    /**
     * Gson leaves this at 0 when the field is missing.
     */
    private int unread;
    /**
     * An int flag; a missing field reads as 0.
     */
    private int is_rebate;
    /**
     * Null when the profile JSON has no task object.
     */
    private TaskBean task;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCredits() {
        return credits;
    }

    public String getCoins() {
        return coins;
    }

    public LevelBean getLevel() {
        return level;
    }

    public int getUnread() {
        return unread;
    }

    public int getIs_rebate() {
        return is_rebate;
    }

    public TaskBean getTask() {
        return task;
    }

    public static class LevelBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * Today's finished tasks and the credits they earned.
     */
    public static class TaskBean implements Serializable {
        private String count;
        private String credits;

        public String getCount() {
            return count;
        }

        public String getCredits() {
            return credits;
        }
    }
}
