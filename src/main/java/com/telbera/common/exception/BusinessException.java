/*
 * Subtype of the platform business exception that carries only a message, so handlers catching the
 * platform type also catch it.
 */
package com.telbera.common.exception;

/**
 * 业务异常，是平台业务异常的一种，捕获平台业务异常处一并处理
 * 
 * */
public class BusinessException extends com.dorrolin.icop.exception.BusinessException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
