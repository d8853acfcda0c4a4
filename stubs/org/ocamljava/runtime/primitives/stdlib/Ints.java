/*
 * Stand-in for the runtime's integer primitives (outside code, not part of this project).
 */
package org.ocamljava.runtime.primitives.stdlib;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.ocamljava.runtime.values.Value;

/**
 * Primitives on nativeints.
 */
public final class Ints {

	private Ints() {
	}

	/**
	 * Formats a nativeint with an OCaml format of one conversion, such as "%d".
	 */
	public static Value caml_nativeint_format(final Value format, final Value v) {
		return Value.createString(String.format(Locale.ROOT, new String(format.getBytes(), StandardCharsets.UTF_8), v.asNativeInt()));
	}

	/**
	 * Compares two nativeints: -1, 0 or 1.
	 */
	public static Value caml_nativeint_compare(final Value a, final Value b) {
		return Value.createLong(Long.compare(a.asNativeInt(), b.asNativeInt()));
	}
}
