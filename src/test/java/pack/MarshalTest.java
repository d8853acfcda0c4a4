/*
 * Round-trips values through the Marshal module's closures, reached by slot in its global block
 * after each program start. A sample is written into a string buffer at an offset, its size fields
 * are read back, and it is decoded field by field. The same sample written to the standard output
 * channel must give identical bytes, which a fresh start then feeds back as standard input. The
 * second test pins the exact Fail messages for bad ranges, truncated data, overflow, closures and
 * unreadable bytes.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

import ocaml.stdlib.Marshal;
import ocaml.stdlib.Nativeint;
import ocaml.stdlib.Pervasives;

class MarshalTest {

	/**
	 * A block of ints of each width, short, middle and long strings, nativeints of 32 and 64
	 * bits, and a nested block of 8 fields.
	 */
	private static Value sample() {
		// Fields 1 to 7 stay the int 1; field 0 gets a 300-byte string, longer than the sample's
		// other two strings.
		final Value[] nested = new Value[8];
		Arrays.fill(nested, Value.createLong(1));
		nested[0] = Value.createString("m".repeat(300));
		return Value.createBlock(0, Value.createLong(5), Value.createLong(-5), Value.createLong(-1000), Value.createLong(70000), Value.createLong(1L << 40), Value.createString("marshal"), Value.createString("s".repeat(40)), Value.createNativeInt(-7), Value.createNativeInt(Long.MIN_VALUE), Value.createBlock(3, nested));
	}

	private static void assertSample(final Value v) {
		assertEquals(10, v.getSize());
		assertEquals(5, v.get0().asLong());
		assertEquals(-5, v.get1().asLong());
		assertEquals(-1000, v.get2().asLong());
		assertEquals(70000, v.get3().asLong());
		assertEquals(1L << 40, v.get4().asLong());
		assertEquals("marshal", StartTest.text(v.get5()));
		assertEquals("s".repeat(40), StartTest.text(v.get6()));
		assertEquals(-7, v.get(7).asNativeInt());
		assertEquals(Long.MIN_VALUE, v.get(8).asNativeInt());
		assertEquals(3, v.get(9).getTag());
		assertEquals(8, v.get(9).getSize());
		assertEquals("m".repeat(300), StartTest.text(v.get(9).get0()));
		assertEquals(1, v.get(9).get(7).asLong());
	}

	/**
	 * Slot 1 takes buffer, offset, length, value and 0 as its last argument, and returns the
	 * number of bytes written, as its use as size shows.
	 */
	private static Value toBuffer(final Value buff, final long ofs, final long len, final Value v) throws Throwable {
		return Marshal.GLOBALS.get1().apply(buff, Value.createLong(ofs), Value.createLong(len), v, Value.ZERO);
	}

	private static Value fromString(final Value buff, final long ofs) throws Throwable {
		return Marshal.GLOBALS.get3().apply(buff, Value.createLong(ofs));
	}

	@Test
	void marshalJob() throws Throwable {
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		StartTest.start(new ByteArrayInputStream(new byte[0]), new PrintStream(written));
		final Value buff = Value.createString(new byte[1000]);
		// Offset 10 with length 990 ends exactly at the buffer's 1000 bytes.
		final int size = (int) toBuffer(buff, 10, 990, sample()).asLong();
		// Slot 4 holds 20, the header length: the next two lines expect the data size at 10 to be
		// size - 20 and the total to be size.
		assertEquals(20, Marshal.GLOBALS.get4().asLong());
		assertEquals(size - 20, Marshal.GLOBALS.get5().apply(buff, Value.createLong(10)).asLong());
		assertEquals(size, Marshal.GLOBALS.get6().apply(buff, Value.createLong(10)).asLong());
		assertSample(fromString(buff, 10));

		// Pervasives slot 23 is the channel on the runner's stdout, here the written stream, so
		// the bytes sent must equal those the buffer got from 10 to 10 + size.
		Marshal.GLOBALS.get0().apply(Pervasives.GLOBALS.get(23), sample(), Value.ZERO);
		assertArrayEquals(Arrays.copyOfRange(buff.getBytes(), 10, 10 + size), written.toByteArray());
		// A new start rebuilds the globals, so Pervasives slot 22 is then a channel on exactly
		// these bytes.
		StartTest.start(new ByteArrayInputStream(written.toByteArray()), System.out);
		assertSample(Marshal.GLOBALS.get2().apply(Pervasives.GLOBALS.get(22)));
	}

	private static void assertRaises(final String message, final org.junit.jupiter.api.function.Executable call) {
		assertEquals(message, assertThrows(Fail.Exception.class, call).getMessage());
	}

	@Test
	void boundsAndBadValuesRaise() throws Throwable {
		StartTest.start(new ByteArrayInputStream(new byte[0]), System.out);
		final Value buff = Value.createString(new byte[60]);
		// 1 + 60 passes the 60-byte buffer by one; the next call fails on its negative offset.
		assertRaises("Invalid_argument(\"Marshal.to_buffer: substring out of bounds\")", () -> toBuffer(buff, 1, 60, Value.ZERO));
		assertRaises("Invalid_argument(\"Marshal.to_buffer: substring out of bounds\")", () -> toBuffer(buff, -1, 10, Value.ZERO));
		// At 41 a 20-byte header would end at 61, past 60, so both reading the size and decoding
		// are rejected.
		assertRaises("Invalid_argument(\"Marshal.data_size\")", () -> Marshal.GLOBALS.get5().apply(buff, Value.createLong(41)));
		assertRaises("Invalid_argument(\"Marshal.from_size\")", () -> fromString(buff, 41));
		// A header at 10 reporting 31 data bytes: 10 + 20 + 31 passes the end of 60, not of 61.
		final Value fits = Value.createString(new byte[61]);
		toBuffer(fits, 10, 51, Value.createString("x".repeat(30)));
		assertEquals(31, Marshal.GLOBALS.get5().apply(fits, Value.createLong(10)).asLong());
		assertEquals("x".repeat(30), StartTest.text(fromString(fits, 10)));
		// The same bytes cut to 60 lose the last data byte.
		assertRaises("Invalid_argument(\"Marshal.from_string\")", () -> fromString(Value.createString(Arrays.copyOf(fits.getBytes(), 60)), 10));

		// 30 bytes cannot hold the 20-byte header plus 31 data bytes; this raises a Failure, not
		// the Invalid_argument of the bounds cases.
		assertRaises("Failure(\"Marshal.to_buffer: buffer overflow\")", () -> toBuffer(buff, 0, 30, Value.createString("x".repeat(30))));
		// NativeintTest applies Nativeint slot 3 as a function, so the block's one field is a
		// closure.
		assertRaises("Invalid_argument(\"output_value: functional value\")", () -> toBuffer(buff, 0, 60, Value.createBlock(0, Nativeint.GLOBALS.get3())));
		assertRaises("Failure(\"input_value: bad object\")", () -> fromString(Value.createString(new byte[60]), 0));
	}
}
