/*
 * Unchecked exception that carries only a detail message.
 */
package com.zenrelin.huijia.base.exception;

/**
 * 异常类
 *
 */
public class NetException extends RuntimeException {
    public NetException(String detailMessage) {
        super(detailMessage);
    }
}
