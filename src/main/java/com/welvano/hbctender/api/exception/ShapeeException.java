/*
 * Checked exception carrying a message and an optional extra string; getExtra returns null when
 * the one-argument constructor was used.
 */
package com.welvano.hbctender.api.exception;

public class ShapeeException extends Exception {
	private static final long serialVersionUID = 1L;
	private String mExtra;

	public ShapeeException(String message) {
		super(message);
	}

	public ShapeeException(String message, String extra) {
		super(message);
		mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}
}
