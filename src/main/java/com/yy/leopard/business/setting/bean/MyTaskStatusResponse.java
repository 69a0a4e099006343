/*
 * Task status answer, carrying nothing beyond BaseResponse's status and toastMsg.
 */
package com.yy.leopard.business.setting.bean;

import com.yy.leopard.http.model.BaseResponse;

public class MyTaskStatusResponse extends BaseResponse {
}
