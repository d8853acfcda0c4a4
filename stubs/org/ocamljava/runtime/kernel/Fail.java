/*
 * Stand-in for the runtime's raised OCaml exceptions (outside code, not part of this project).
 */
package org.ocamljava.runtime.kernel;

import java.nio.charset.StandardCharsets;

import org.ocamljava.runtime.values.Value;

/**
 * Holds the exception that carries a raised OCaml exception.
 */
public final class Fail {

	private Fail() {
	}

	/**
	 * A raised OCaml exception.
	 */
	public static final class Exception extends java.lang.Exception {

		private static final long serialVersionUID = 1L;

		/** The OCaml exception: its identity, or a block of its identity and its argument. */
		public final transient Value value;

		/**
		 * Raises an exception that the runner recorded, by name.
		 *
		 * @param name the exception's name, such as Not_found
		 * @param argument its string argument, or null for none
		 */
		public Exception(final String name, final Value argument) {
			super(argument == null ? name : name + "(\"" + new String(argument.getBytes(), StandardCharsets.UTF_8) + "\")");
			final Value id = AbstractNativeRunner.predefinedException(name);
			this.value = argument == null ? id : Value.createBlock(0, id, argument);
		}
	}
}
