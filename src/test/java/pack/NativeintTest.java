/*
 * Checks Nativeint's global slots after a run: the constants 0, 1 and -1, width 64, max and min,
 * and functions that must wrap at the ends of the 64-bit range.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;
import org.ocamljava.runtime.values.Value;

import ocaml.stdlib.Nativeint;

class NativeintTest {

	@Test
	void nativeintJob() throws Throwable {
		StartTest.start(new ByteArrayInputStream(new byte[0]), System.out);
		final Value n = Nativeint.GLOBALS;
		assertEquals(0L, n.get0().asNativeInt());
		assertEquals(1L, n.get1().asNativeInt());
		assertEquals(-1L, n.get2().asNativeInt());
		assertEquals(64, n.get6().asLong());
		final Value max = n.get(7);
		final Value min = n.get(8);
		assertEquals(Long.MAX_VALUE, max.asNativeInt());
		assertEquals(Long.MIN_VALUE, min.asNativeInt());
		// Slot 3 on max gives min and slot 4 on min gives max: both wrap instead of failing.
		assertEquals(Long.MIN_VALUE, n.get3().apply(max).asNativeInt());
		assertEquals(Long.MAX_VALUE, n.get4().apply(min).asNativeInt());
		// Slot 5 maps -3 to 3 but leaves min as min, since its positive counterpart does not fit.
		assertEquals(Long.MIN_VALUE, n.get5().apply(min).asNativeInt());
		assertEquals(3L, n.get5().apply(Value.createNativeInt(-3)).asNativeInt());
		// Slot 9 turns 5 into -6, that is -5 - 1.
		assertEquals(-6L, n.get(9).apply(Value.createNativeInt(5)).asNativeInt());
		assertEquals("-42", StartTest.text(n.get(10).apply(Value.createNativeInt(-42))));
		assertEquals(-1, n.get(11).apply(min, max).asLong());
		assertEquals(0, n.get(11).apply(max, max).asLong());
		assertEquals(1, n.get(11).apply(max, min).asLong());
	}
}
