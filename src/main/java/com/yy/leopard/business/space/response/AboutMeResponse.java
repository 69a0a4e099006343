/*
 * About-me answer that adds no fields to BaseResponse's status and message.
 */
package com.yy.leopard.business.space.response;

import com.yy.leopard.http.model.BaseResponse;

public class AboutMeResponse extends BaseResponse {
}
