/*
 * Stand-in for the runtime's fatal errors (outside code, not part of this project).
 */
package org.ocamljava.runtime.kernel;

/**
 * Holds the exception of a fatal error.
 */
public final class Fatal {

	private Fatal() {
	}

	/**
	 * A fatal error.
	 */
	public static final class Exception extends java.lang.Exception {

		private static final long serialVersionUID = 1L;
	}
}
