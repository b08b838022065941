package com.caltetor.util;

/**
 * Thrown when an object cannot be loaded from its XML form.
 */
public class XMLizeException extends Exception {
	/**
	 * Exceptions are Serializable, and a fixed ID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public XMLizeException() {
		super();
	}
	
	public XMLizeException(String message) {
		super(message);
	}
	
	public XMLizeException(Throwable cause) {
		super(cause);
	}
	
	public XMLizeException(String message, Throwable cause) {
		super(message, cause);
	}
}
