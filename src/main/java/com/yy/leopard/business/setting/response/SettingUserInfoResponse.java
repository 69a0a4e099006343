/*
 * Settings user-info answer, with only the common status and toast message.
 */
package com.yy.leopard.business.setting.response;

import com.yy.leopard.http.model.BaseResponse;

public class SettingUserInfoResponse extends BaseResponse {
}
