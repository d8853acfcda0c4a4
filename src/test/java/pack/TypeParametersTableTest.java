/*
 * Exercises TypeParametersTable's module after a run. The first test builds a table from (name, 0)
 * pairs and checks its count, lookups, replacement, presence tests, updates through a ref and
 * Not_found. The second builds a 64-key table in zigzag order, expects a fold to visit the keys in
 * unsigned byte order, and checks that the tree, laid out like Map's nodes, keeps every height
 * within 2 of its sibling.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.junit.jupiter.api.Test;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

import ocaml.stdlib.Pervasives;

class TypeParametersTableTest {

	/**
	 * A fold step that appends the key to the accumulated string.
	 */
	static Value appendKey(final Value key, final Value data, final Value accu) throws Exception {
		// Makes a new string of accu's bytes followed by key's, so a fold in key order yields the
		// keys sorted.
		return Pervasives.__1102(accu, key);
	}

	/**
	 * The list of the pairs (name, 0).
	 */
	private static Value pairs(final String... names) {
		Value list = Value.ZERO;
		// Built from the last name back, so the list keeps the names' order; each cell is a block
		// of head and tail ending in 0.
		for (int i = names.length - 1; i >= 0; i--) {
			list = Value.createBlock(0, Value.createBlock(0, Value.createString(names[i]), Value.ZERO), list);
		}
		return list;
	}

	@Test
	void tableJob() throws Throwable {
		StartTest.start(new ByteArrayInputStream(new byte[0]), System.out);
		final Value module = TypeParametersTable.GLOBALS;
		// "b" appears twice, so a count of 2 means the duplicate collapses into one binding.
		final Value table = module.get1().apply(pairs("b", "a", "b"));
		assertEquals(2, module.get2().apply(table).asLong());
		final Value a = module.get4().apply(Value.createString("a"), table);
		assertEquals(1, a.getTag());
		assertEquals("wa", StartTest.text(a.get0()));
		// The expected lookup still gives "wa", so the existing binding for "a" is kept.
		final Value kept = module.get5().apply(Value.createString("a"), Value.ZERO, table);
		assertEquals("wa", StartTest.text(module.get4().apply(Value.createString("a"), kept).get0()));

		// A one-field block, starting at 0, the empty table, updated in place by slots 8 to 10.
		final Value ref = Value.createBlock(0, Value.ZERO);
		module.get(8).apply(ref, Value.createString("p"), Value.createString("tp"));
		module.get(9).apply(ref, Value.createString("f"), Value.createString("tf"));
		module.get(10).apply(ref, Value.createString("n"));
		assertEquals(0, module.get4().apply(Value.createString("p"), ref.get0()).getTag());
		assertEquals(1, module.get4().apply(Value.createString("f"), ref.get0()).getTag());
		assertEquals(0, module.get4().apply(Value.createString("n"), ref.get0()).asLong());
		assertEquals(1, module.get3().apply(Value.createString("n"), ref.get0()).asLong());
		assertEquals(0, module.get3().apply(Value.createString("q"), ref.get0()).asLong());

		final Fail.Exception absent = assertThrows(Fail.Exception.class, () -> module.get4().apply(Value.createString("q"), table));
		assertEquals("Not_found", absent.getMessage());
	}

	/**
	 * The height of a map tree, checked at each node: left and right differ by at most 2.
	 */
	private static long checkedHeight(final Value tree) {
		// An empty tree has height 0, as in Map.height_1029.
		if (tree.isLong()) {
			return 0;
		}
		final long left = checkedHeight(tree.get0());
		final long right = checkedHeight(tree.get3());
		// The bound of 2 is the tolerance that Map.bal_1038 keeps.
		assertTrue(Math.abs(left - right) <= 2, "unbalanced at " + StartTest.text(tree.get1()));
		// The stored height must be max + 1, as Map.create_1032 computes it.
		assertEquals(Math.max(left, right) + 1, tree.get4().asLong());
		return tree.get4().asLong();
	}

	@Test
	void keysStayOrderedAndTheTreeBalanced() throws Throwable {
		StartTest.start(new ByteArrayInputStream(new byte[0]), System.out);
		final Value module = TypeParametersTable.GLOBALS;
		final StringBuilder sorted = new StringBuilder();
		// For i = 32 the char is 0xA0, encoded as two bytes starting 0xC2; such keys sort after
		// 'A' to '`' (0x41 to 0x60) only under unsigned comparison.
		for (int i = 0; i < 64; i++) {
			// Past 'A' + 31 come characters whose UTF-8 bytes are 0x80 and above: compared unsigned.
			sorted.append((char) (i < 32 ? 'A' + i : 0x80 + i));
		}
		final String[] names = new String[64];
		// Names run s0, s63, s1, s62: even i takes sorted[i/2], odd i takes sorted[63 - i/2].
		for (int i = 0; i < names.length; i++) {
			// Zigzag from both ends, so that every rotation is taken.
			names[i] = String.valueOf(sorted.charAt(i % 2 == 0 ? i / 2 : names.length - 1 - i / 2));
		}
		final Value table = module.get1().apply(pairs(names));
		assertEquals(64, module.get2().apply(table).asLong());
		final Value appendKey = Value.createClosure(MethodHandles.lookup().findStatic(TypeParametersTableTest.class, "appendKey", MethodType.methodType(Value.class, Value.class, Value.class, Value.class)));
		// A fold from the empty string must rebuild the sorted keys exactly.
		assertEquals(sorted.toString(), StartTest.text(module.get(7).apply(appendKey, table, Value.createString(""))));
		checkedHeight(table);
	}
}
