/*
 * Stand-in for the runtime's OCaml values (outside code, not part of this project).
 */
package org.ocamljava.runtime.values;

import java.lang.invoke.MethodHandle;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;

/**
 * An OCaml value: an int, held tagged as 2n+1; a block of fields; a string of bytes; a nativeint; a
 * closure, whose fields hold what it captured; or a channel.
 */
public final class Value {

	/** The tag of a closure. */
	public static final int CLOSURE_TAG = 247;

	/** The tag of a channel. */
	public static final int ABSTRACT_TAG = 251;

	/** The tag of a string. */
	public static final int STRING_TAG = 252;

	/** The tag of a nativeint. */
	public static final int CUSTOM_TAG = 255;

	/** The tag of an int. */
	private static final int INT_TAG = 1000;

	private static final Value[] NO_FIELDS = new Value[0];

	/** The int 0. */
	public static final Value ZERO = createLong(0);

	/** The unit value, 0. */
	public static final Value UNIT = ZERO;

	private final int tag;

	/** An int's raw value, or a nativeint's value. */
	private final long raw;

	private Value[] fields;

	private final byte[] bytes;

	/** A closure's handle, or a channel's stream. */
	private final Object object;

	private final int arity;

	private Value(final int tag, final long raw, final Value[] fields, final byte[] bytes, final Object object, final int arity) {
		this.tag = tag;
		this.raw = raw;
		this.fields = fields;
		this.bytes = bytes;
		this.object = object;
		this.arity = arity;
	}

	public static Value createLong(final long value) {
		return createFromRawLong((value << 1) + 1);
	}

	public static Value createFromRawLong(final long raw) {
		return new Value(INT_TAG, raw, NO_FIELDS, null, null, 0);
	}

	public static Value createNativeInt(final long value) {
		return new Value(CUSTOM_TAG, value, NO_FIELDS, null, null, 0);
	}

	/**
	 * A string of the UTF-8 bytes of s.
	 */
	public static Value createString(final String s) {
		return createString(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A string holding these bytes, not a copy.
	 */
	public static Value createString(final byte[] bytes) {
		return new Value(STRING_TAG, 0, NO_FIELDS, bytes, null, 0);
	}

	public static Value createBlock(final int tag, final Value... fields) {
		return new Value(tag, 0, fields, null, null, 0);
	}

	/**
	 * A closure whose arity is the handle's parameter count.
	 */
	public static Value createClosure(final MethodHandle handle) {
		return createClosure(handle, handle.type().parameterCount());
	}

	/**
	 * A closure of the given arity. A handle that takes one parameter more is given the closure
	 * itself last, as its environment.
	 */
	public static Value createClosure(final MethodHandle handle, final int arity) {
		return new Value(CLOSURE_TAG, 0, NO_FIELDS, null, handle, arity);
	}

	/**
	 * A channel on a stream: an InputStream to read, an OutputStream to write.
	 */
	public static Value createChannel(final Object stream) {
		return new Value(ABSTRACT_TAG, 0, NO_FIELDS, null, stream, 0);
	}

	public long getRawValue() {
		return this.raw;
	}

	public long asLong() {
		return this.raw >> 1;
	}

	public long asNativeInt() {
		return this.raw;
	}

	/**
	 * A string's byte length, tagged.
	 */
	public long sizeBytesTagged() {
		return (((long) this.bytes.length) << 1) + 1;
	}

	public boolean isLong() {
		return this.tag == INT_TAG;
	}

	public int getTag() {
		return this.tag;
	}

	/**
	 * A block's number of fields.
	 */
	public int getSize() {
		return this.fields.length;
	}

	/**
	 * A string's bytes, not a copy.
	 */
	public byte[] getBytes() {
		return this.bytes;
	}

	/**
	 * A channel's stream.
	 */
	public Object getChannel() {
		return this.object;
	}

	/**
	 * Applies a closure to as many arguments as its arity.
	 */
	public Value apply(final Value... args) throws Fail.Exception, Fatal.Exception {
		final MethodHandle handle = (MethodHandle) this.object;
		Object[] arguments = args;
		if (handle.type().parameterCount() > this.arity) {
			arguments = Arrays.copyOf(args, args.length + 1, Object[].class);
			arguments[args.length] = this;
		}
		try {
			return (Value) handle.invokeWithArguments(arguments);
		} catch (final Fail.Exception | Fatal.Exception | RuntimeException | Error thrown) {
			throw thrown;
		} catch (final Throwable thrown) {
			throw new IllegalStateException(thrown);
		}
	}

	public Value get(final int index) {
		return this.fields[index];
	}

	public Value get0() {
		return get(0);
	}

	public Value get1() {
		return get(1);
	}

	public Value get2() {
		return get(2);
	}

	public Value get3() {
		return get(3);
	}

	public Value get4() {
		return get(4);
	}

	public Value get5() {
		return get(5);
	}

	public Value get6() {
		return get(6);
	}

	/**
	 * Sets a field. A closure's fields grow as its captured values are set.
	 */
	public void set(final int index, final Value value) {
		if ((this.tag == CLOSURE_TAG) && (index >= this.fields.length)) {
			this.fields = Arrays.copyOf(this.fields, index + 1);
		}
		this.fields[index] = value;
	}

	public void set0(final Value value) {
		set(0, value);
	}

	public void set1(final Value value) {
		set(1, value);
	}

	public void set2(final Value value) {
		set(2, value);
	}

	public void set3(final Value value) {
		set(3, value);
	}

	public void set4(final Value value) {
		set(4, value);
	}

	public void set5(final Value value) {
		set(5, value);
	}

	public void set6(final Value value) {
		set(6, value);
	}

	public void set7(final Value value) {
		set(7, value);
	}
}
