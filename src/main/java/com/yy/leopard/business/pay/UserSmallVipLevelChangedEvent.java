package com.yy.leopard.business.pay;

/** Posted on EventBus when the signed-in user's small VIP level has changed. */
public class UserSmallVipLevelChangedEvent {
}
