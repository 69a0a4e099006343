/*
 * A response with only BaseResponse's status and toast message.
 */
package com.yy.leopard.business.msg.chat.bean;

import com.yy.leopard.http.model.BaseResponse;

public class GetObjectiveInfoResponse extends BaseResponse {
}
