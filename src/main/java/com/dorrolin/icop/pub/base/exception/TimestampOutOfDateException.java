/*
 * Unchecked exception whose fixed message says the data is stale and must be reloaded.
 */
package com.dorrolin.icop.pub.base.exception;

public class TimestampOutOfDateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TimestampOutOfDateException() {
		super("此数据已过期，请重新加载");
	}
}
