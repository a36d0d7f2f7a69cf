/*
 * Checked exception that reports why an update was refused or failed.
 */
package com.raltara.updater;

public class UpdateException extends Exception {
	private static final long serialVersionUID = 3871544539149695154L;

	public UpdateException(String message) {
		super(message);
	}

	/**
	 * Reuses the cause's message, which may be null.
	 */
	public UpdateException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

}
