/*
 * Receives one result of an asynchronous operation, such as UserUtil.update.
 */
package com.yy.leopard.bizutils;

public interface ResultCallBack<T> {
    void result(T t);
}
