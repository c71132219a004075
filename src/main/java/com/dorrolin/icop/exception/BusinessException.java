/*
 * Unchecked, so code can throw it without declaring it; it carries only a message.
 */
package com.dorrolin.icop.exception;

/**
 * 业务异常，信息可直接提示给用户
 *
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
