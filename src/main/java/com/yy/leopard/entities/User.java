/*
 * Keeps a user's table columns in a ContentValues that UserUtil reads into and writes from, so an
 * update sends only the columns that were put. Getters return 0 for absent columns. The VIP type
 * is held beside the values, and setting it also stores its small VIP level, or 0 for null.
 */
package com.yy.leopard.entities;

import android.content.ContentValues;

/** A user; its values hold only the fields that were set, by column of the user table. */
public class User {
    private final ContentValues values = new ContentValues();
    private VipTypeWrapper vipTypeWrapper;

    /**
     * Returns the live map itself, not a copy, so putting into it changes this user.
     */
    public ContentValues getValues() {
        return values;
    }

    public long getUserId() {
        Long userId = values.getAsLong("userId");
        return userId == null ? 0 : userId;
    }

    public void setUserId(long userId) {
        values.put("userId", userId);
    }

    public int getSex() {
        return intValue("sex");
    }

    public void setSex(int sex) {
        values.put("sex", sex);
    }

    public int getVipLevel() {
        return intValue("vipLevel");
    }

    public void setVipLevel(int vipLevel) {
        values.put("vipLevel", vipLevel);
    }

    public int getSmallVipLevel() {
        return intValue("smallVipLevel");
    }

    public VipTypeWrapper getVipTypeWrapper() {
        return vipTypeWrapper;
    }

    public void setVipTypeWrapper(VipTypeWrapper vipTypeWrapper) {
        this.vipTypeWrapper = vipTypeWrapper;
        values.put("smallVipLevel", vipTypeWrapper == null ? 0 : vipTypeWrapper.getSmallVipLevel());
    }

    private int intValue(String column) {
        Integer value = values.getAsInteger(column);
        return value == null ? 0 : value;
    }
}
