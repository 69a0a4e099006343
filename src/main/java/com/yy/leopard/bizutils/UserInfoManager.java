package com.yy.leopard.bizutils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the app knows of other users: each one's friendship value, by user id. */
public class UserInfoManager {
    public static final Map<String, Integer> friendShipVals = new ConcurrentHashMap<>();

    public static void g(String userId, int friendShipVal) {
        friendShipVals.put(userId, friendShipVal);
    }
}
