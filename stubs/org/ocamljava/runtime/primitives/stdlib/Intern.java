/*
 * Stand-in for the runtime's unmarshaller (outside code, not part of this project). It reads what
 * Extern writes: OCaml's marshal format without sharing.
 */
package org.ocamljava.runtime.primitives.stdlib;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

/**
 * Reads values in OCaml's marshal format.
 */
public final class Intern {

	private Intern() {
	}

	/**
	 * Reads a value from a channel.
	 */
	public static Value caml_input_value(final Value channel) throws Fail.Exception {
		final InputStream in = (InputStream) channel.getChannel();
		try {
			final byte[] header = in.readNBytes(Extern.HEADER_SIZE);
			if (header.length < Extern.HEADER_SIZE) {
				throw new Fail.Exception("End_of_file", null);
			}
			final int length = checkedLength(ByteBuffer.wrap(header), 0);
			final byte[] data = in.readNBytes(length);
			if (data.length < length) {
				throw Extern.failure("input_value: truncated object");
			}
			return read(ByteBuffer.wrap(data));
		} catch (final IOException error) {
			throw Extern.sysError(error);
		}
	}

	/**
	 * Reads the data length from the header at ofs in buff.
	 */
	public static Value caml_marshal_data_size(final Value buff, final Value ofs) {
		return Value.createLong(ByteBuffer.wrap(buff.getBytes()).getInt((int) ofs.asLong() + 4) & 0xFFFFFFFFL);
	}

	/**
	 * Reads the value whose header is at ofs in buff.
	 */
	public static Value caml_input_value_from_string(final Value buff, final Value ofs) throws Fail.Exception {
		final ByteBuffer in = ByteBuffer.wrap(buff.getBytes());
		checkedLength(in, (int) ofs.asLong());
		in.position((int) ofs.asLong() + Extern.HEADER_SIZE);
		return read(in);
	}

	/**
	 * Checks the magic number of the header at ofs, and returns its data length.
	 */
	private static int checkedLength(final ByteBuffer in, final int ofs) throws Fail.Exception {
		if (in.getInt(ofs) != Extern.MAGIC) {
			throw Extern.failure("input_value: bad object");
		}
		return in.getInt(ofs + 4);
	}

	private static Value read(final ByteBuffer in) throws Fail.Exception {
		final int code = in.get() & 0xFF;
		if (code >= Extern.PREFIX_SMALL_BLOCK) {
			return readBlock(in, code & 0xF, (code >> 4) & 0x7);
		}
		if (code >= Extern.PREFIX_SMALL_INT) {
			return Value.createLong(code & 0x3F);
		}
		if (code >= Extern.PREFIX_SMALL_STRING) {
			return readString(in, code & 0x1F);
		}
		switch (code) {
		case Extern.CODE_INT8:
			return Value.createLong(in.get());
		case Extern.CODE_INT16:
			return Value.createLong(in.getShort());
		case Extern.CODE_INT32:
			return Value.createLong(in.getInt());
		case Extern.CODE_INT64:
			return Value.createLong(in.getLong());
		case Extern.CODE_STRING8:
			return readString(in, in.get() & 0xFF);
		case Extern.CODE_STRING32:
			return readString(in, in.getInt());
		case Extern.CODE_BLOCK32:
			final int header = in.getInt();
			return readBlock(in, header & 0xFF, header >>> 10);
		case Extern.CODE_CUSTOM:
			if ((in.get() == '_') && (in.get() == 'n') && (in.get() == 0)) {
				return Value.createNativeInt(in.get() == 1 ? in.getInt() : in.getLong());
			}
			// Another custom identifier is ill-formed here.
		default:
			throw Extern.failure("input_value: ill-formed message");
		}
	}

	private static Value readString(final ByteBuffer in, final int length) {
		final byte[] bytes = new byte[length];
		in.get(bytes);
		return Value.createString(bytes);
	}

	private static Value readBlock(final ByteBuffer in, final int tag, final int size) throws Fail.Exception {
		final Value[] fields = new Value[size];
		for (int i = 0; i < size; i++) {
			fields[i] = read(in);
		}
		return Value.createBlock(tag, fields);
	}
}
