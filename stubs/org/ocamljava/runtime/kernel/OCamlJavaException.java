/*
 * Stand-in for the runtime's exception for an uncaught OCaml exception (outside code, not part of
 * this project).
 */
package org.ocamljava.runtime.kernel;

/**
 * An exception that escaped the modules of a run.
 */
public class OCamlJavaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the escaped exception, by name
	 * @param cause the escaped exception
	 */
	public OCamlJavaException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
