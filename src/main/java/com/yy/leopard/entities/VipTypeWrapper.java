package com.yy.leopard.entities;

/** The user's VIP type, which holds the small VIP level. */
public class VipTypeWrapper {
    private int smallVipLevel;

    public int getSmallVipLevel() {
        return smallVipLevel;
    }
}
