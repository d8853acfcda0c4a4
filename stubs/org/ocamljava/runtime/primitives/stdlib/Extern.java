/*
 * Stand-in for the runtime's marshaller (outside code, not part of this project). It writes values
 * in OCaml's marshal format, whole and without sharing, so the flags are not read.
 */
package org.ocamljava.runtime.primitives.stdlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

/**
 * Writes values in OCaml's marshal format: a 20-byte header (magic number, data length, object
 * count, 32-bit size and 64-bit size in words, each 4 bytes big-endian), then the data.
 */
public final class Extern {

	static final int MAGIC = 0x8495A6BE;
	static final int HEADER_SIZE = 20;

	static final int PREFIX_SMALL_BLOCK = 0x80;
	static final int PREFIX_SMALL_INT = 0x40;
	static final int PREFIX_SMALL_STRING = 0x20;
	static final int CODE_INT8 = 0x00;
	static final int CODE_INT16 = 0x01;
	static final int CODE_INT32 = 0x02;
	static final int CODE_INT64 = 0x03;
	static final int CODE_BLOCK32 = 0x08;
	static final int CODE_STRING8 = 0x09;
	static final int CODE_STRING32 = 0x0A;
	static final int CODE_CUSTOM = 0x12;

	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	private int objects;

	private long size32;

	private long size64;

	private Extern() {
	}

	/**
	 * Writes v to a channel.
	 */
	public static Value caml_output_value(final Value channel, final Value v, final Value flags) throws Fail.Exception {
		final OutputStream out = (OutputStream) channel.getChannel();
		try {
			out.write(marshal(v));
			out.flush();
		} catch (final IOException error) {
			throw sysError(error);
		}
		return Value.UNIT;
	}

	/**
	 * Writes v into buff from ofs, in at most len bytes.
	 *
	 * @return the number of bytes written
	 */
	public static Value caml_output_value_to_buffer(final Value buff, final Value ofs, final Value len, final Value v, final Value flags) throws Fail.Exception {
		final byte[] marshalled = marshal(v);
		if (marshalled.length > len.asLong()) {
			throw failure("Marshal.to_buffer: buffer overflow");
		}
		System.arraycopy(marshalled, 0, buff.getBytes(), (int) ofs.asLong(), marshalled.length);
		return Value.createLong(marshalled.length);
	}

	static Fail.Exception failure(final String message) {
		return new Fail.Exception("Failure", Value.createString(message));
	}

	static Fail.Exception sysError(final IOException error) {
		return new Fail.Exception("Sys_error", Value.createString(String.valueOf(error.getMessage())));
	}

	private static byte[] marshal(final Value v) throws Fail.Exception {
		final Extern extern = new Extern();
		extern.write(v);
		final ByteBuffer bytes = ByteBuffer.allocate(HEADER_SIZE + extern.data.size());
		bytes.putInt(MAGIC).putInt(extern.data.size()).putInt(extern.objects).putInt((int) extern.size32).putInt((int) extern.size64);
		return bytes.put(extern.data.toByteArray()).array();
	}

	/**
	 * Writes the low n bytes of value, big-endian.
	 */
	private void out(final long value, final int n) {
		for (int shift = 8 * (n - 1); shift >= 0; shift -= 8) {
			this.data.write((int) (value >>> shift));
		}
	}

	/**
	 * Counts an object of the given sizes in words.
	 */
	private void count(final long words32, final long words64) {
		this.objects++;
		this.size32 += words32;
		this.size64 += words64;
	}

	private void write(final Value v) throws Fail.Exception {
		if (v.isLong()) {
			final long n = v.asLong();
			if ((n >= 0) && (n < 0x40)) {
				out(PREFIX_SMALL_INT + n, 1);
			} else if ((n >= -(1 << 7)) && (n < (1 << 7))) {
				out(CODE_INT8, 1);
				out(n, 1);
			} else if ((n >= -(1 << 15)) && (n < (1 << 15))) {
				out(CODE_INT16, 1);
				out(n, 2);
			} else if ((n >= -(1 << 30)) && (n < (1 << 30))) {
				// Beyond 31 bits, an int is written in 64 bits, as a 32-bit reader could not hold it.
				out(CODE_INT32, 1);
				out(n, 4);
			} else {
				out(CODE_INT64, 1);
				out(n, 8);
			}
			return;
		}
		switch (v.getTag()) {
		case Value.STRING_TAG:
			final byte[] s = v.getBytes();
			if (s.length < 0x20) {
				out(PREFIX_SMALL_STRING + s.length, 1);
			} else if (s.length < 0x100) {
				out(CODE_STRING8, 1);
				out(s.length, 1);
			} else {
				out(CODE_STRING32, 1);
				out(s.length, 4);
			}
			this.data.writeBytes(s);
			count(1 + (s.length + 4) / 4, 1 + (s.length + 8) / 8);
			break;
		case Value.CUSTOM_TAG:
			// A nativeint: identifier "_n", then 1 and 4 bytes when it fits in 32 bits, else 2 and 8.
			final long n = v.asNativeInt();
			out(CODE_CUSTOM, 1);
			out('_' << 16 | 'n' << 8, 3);
			if (n == (int) n) {
				out(1, 1);
				out(n, 4);
			} else {
				out(2, 1);
				out(n, 8);
			}
			count(3, 3);
			break;
		case Value.CLOSURE_TAG:
			throw new Fail.Exception("Invalid_argument", Value.createString("output_value: functional value"));
		case Value.ABSTRACT_TAG:
			throw new Fail.Exception("Invalid_argument", Value.createString("output_value: abstract value (Abstract)"));
		default:
			final int size = v.getSize();
			if ((v.getTag() < 16) && (size < 8)) {
				out(PREFIX_SMALL_BLOCK + v.getTag() + (size << 4), 1);
			} else {
				out(CODE_BLOCK32, 1);
				out(((long) size << 10) | v.getTag(), 4);
			}
			if (size > 0) {
				count(1 + size, 1 + size);
			}
			for (int i = 0; i < size; i++) {
				write(v.get(i));
			}
		}
	}
}
