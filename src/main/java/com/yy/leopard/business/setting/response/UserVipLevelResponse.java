/*
 * A VIP-level answer whose levels and VIP type are filled from JSON; only vipLevelChanged has a
 * setter, so that flag can be set after parsing. Fields missing from the JSON stay 0, null or
 * false.
 */
package com.yy.leopard.business.setting.response;

import com.yy.leopard.entities.VipTypeWrapper;
import com.yy.leopard.http.model.BaseResponse;

public class UserVipLevelResponse extends BaseResponse {
    private int vipLevel;
    private int smallVipLevel;
    private VipTypeWrapper vipTypeWrapper;
    private boolean vipLevelChanged;

    public int getVipLevel() {
        return vipLevel;
    }

    public int getSmallVipLevel() {
        return smallVipLevel;
    }

    public VipTypeWrapper getVipTypeWrapper() {
        return vipTypeWrapper;
    }

    public boolean isVipLevelChanged() {
        return vipLevelChanged;
    }

    public void setVipLevelChanged(boolean vipLevelChanged) {
        this.vipLevelChanged = vipLevelChanged;
    }
}
