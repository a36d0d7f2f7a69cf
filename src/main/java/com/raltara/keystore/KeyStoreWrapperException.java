package com.raltara.keystore;

/**
 * Any failure of a KeyStoreWrapper operation, carrying the cause's message.
 */
public class KeyStoreWrapperException extends Exception {
	private static final long serialVersionUID = 1L;

	public KeyStoreWrapperException(String message) {
		super(message);
	}

	public KeyStoreWrapperException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
