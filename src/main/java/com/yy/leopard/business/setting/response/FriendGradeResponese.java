/*
 * Answer carrying a friendship value, filled by JSON parsing since it has no setter.
 */
package com.yy.leopard.business.setting.response;

import com.yy.leopard.http.model.BaseResponse;

public class FriendGradeResponese extends BaseResponse {
    private int friendShipVal;

    public int getFriendShipVal() {
        return friendShipVal;
    }
}
