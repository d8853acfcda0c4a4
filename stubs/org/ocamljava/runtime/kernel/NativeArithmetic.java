/*
 * Stand-in for the runtime's arithmetic on tagged values (outside code, not part of this project).
 */
package org.ocamljava.runtime.kernel;

/**
 * Arithmetic on raw values, where the int n is held as 2n+1.
 */
public final class NativeArithmetic {

	private NativeArithmetic() {
	}

	/**
	 * Tagged a - b.
	 */
	public static long subint(final long a, final long b) {
		return a - b + 1;
	}

	/**
	 * Tagged a + b.
	 */
	public static long addint(final long a, final long b) {
		return a + b - 1;
	}

	/**
	 * Tagged a - 1.
	 */
	public static long decrint(final long a) {
		return a - 2;
	}
}
