package com.yy.leopard.business.pay;

/** Posted on EventBus when the signed-in user's VIP level has changed. */
public class UserVipLevelChangedEvent {
    private final int newLevel;
    private int oldLevel;

    public UserVipLevelChangedEvent(int newLevel) {
        this.newLevel = newLevel;
    }

    public int getNewLevel() {
        return newLevel;
    }

    public int getOldLevel() {
        return oldLevel;
    }

    public void setOldLevel(int oldLevel) {
        this.oldLevel = oldLevel;
    }
}
