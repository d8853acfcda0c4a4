package ocaml.stdlib;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.values.Value;

/**
 * Maps as balanced (AVL) trees: empty is the int 0, a node is a block of tag 0 holding left, key,
 * data, right and height. The mem, add and find closures of an applied Make capture its ord
 * argument in field 0 and receive themselves as last parameter.
 */
@CompiledModule
public final class Map implements OCamlJavaModule {

	/**
	 * The height of a tree, 0 for empty.
	 */
	private static long height_1029(Value t) {
		return t.isLong() ? 0L : t.get4().asLong();
	}

	/**
	 * A node over l and r, which differ in height by at most 2.
	 */
	private static Value create_1032(Value l, Value x, Value d, Value r) {
		return Value.createBlock(0, l, x, d, r, Value.createLong(Math.max(height_1029(l), height_1029(r)) + 1L));
	}

	/**
	 * A node over l and r, which differ in height by at most 3, rotated so that they differ by at
	 * most 2.
	 */
	private static Value bal_1038(Value l, Value x, Value d, Value r) {
		final long hl = height_1029(l);
		final long hr = height_1029(r);
		if (hl > hr + 2L) {
			if (height_1029(l.get0()) >= height_1029(l.get3())) {
				return create_1032(l.get0(), l.get1(), l.get2(), create_1032(l.get3(), x, d, r));
			}
			final Value lr = l.get3();
			return create_1032(create_1032(l.get0(), l.get1(), l.get2(), lr.get0()), lr.get1(), lr.get2(), create_1032(lr.get3(), x, d, r));
		}
		if (hr > hl + 2L) {
			if (height_1029(r.get3()) >= height_1029(r.get0())) {
				return create_1032(create_1032(l, x, d, r.get0()), r.get1(), r.get2(), r.get3());
			}
			final Value rl = r.get0();
			return create_1032(create_1032(l, x, d, rl.get0()), rl.get1(), rl.get2(), create_1032(rl.get3(), r.get1(), r.get2(), r.get3()));
		}
		return create_1032(l, x, d, r);
	}

	/**
	 * OCaml: <code>val add : key -> 'a -> 'a t -> 'a t</code>
	 */
	public static final MethodHandle add_1082 = Marshal.findStatic(Map.class, "add_1082", MethodType.methodType(Value.class, Value.class, Value.class, Value.class, Value.class));

	/**
	 * m with x bound to data, replacing its binding if any.
	 */
	public static Value add_1082(Value x, Value data, Value m, Value env) throws Fail.Exception, Fatal.Exception {
		if (m.isLong()) {
			return Value.createBlock(0, Value.ZERO, x, data, Value.ZERO, Value.createLong(1L));
		}
		final long c = env.get0().get0().apply(x, m.get1()).asLong();
		if (c == 0L) {
			return Value.createBlock(0, m.get0(), x, data, m.get3(), m.get4());
		}
		return c < 0L ? bal_1038(add_1082(x, data, m.get0(), env), m.get1(), m.get2(), m.get3()) : bal_1038(m.get0(), m.get1(), m.get2(), add_1082(x, data, m.get3(), env));
	}

	/**
	 * OCaml: <code>val find : key -> 'a t -> 'a</code>
	 */
	public static final MethodHandle find_1091 = Marshal.findStatic(Map.class, "find_1091", MethodType.methodType(Value.class, Value.class, Value.class, Value.class));

	/**
	 * The data bound to x, or Not_found.
	 */
	public static Value find_1091(Value x, Value m, Value env) throws Fail.Exception, Fatal.Exception {
		final Value node = node_1087(x, m, env);
		if (node.isLong()) {
			throw new Fail.Exception("Not_found", null);
		}
		return node.get2();
	}

	/**
	 * OCaml: <code>val mem : key -> 'a t -> bool</code>
	 */
	public static final MethodHandle mem_1098 = Marshal.findStatic(Map.class, "mem_1098", MethodType.methodType(Value.class, Value.class, Value.class, Value.class));

	public static Value mem_1098(Value x, Value m, Value env) throws Fail.Exception, Fatal.Exception {
		return Value.createLong(node_1087(x, m, env).isLong() ? 0L : 1L);
	}

	/**
	 * The node of m whose key is x, or 0 (empty), searched with the compare captured by env.
	 */
	private static Value node_1087(Value x, Value m, Value env) throws Fail.Exception, Fatal.Exception {
		while (!m.isLong()) {
			final long c = env.get0().get0().apply(x, m.get1()).asLong();
			if (c == 0L) {
				return m;
			}
			m = c < 0L ? m.get0() : m.get3();
		}
		return m;
	}

	/**
	 * OCaml: <code>val iter : (key -> 'a -> unit) -> 'a t -> unit</code>
	 */
	public static final MethodHandle iter_1105 = Marshal.findStatic(Map.class, "iter_1105", MethodType.methodType(Value.class, Value.class, Value.class));

	/**
	 * Applies f to each binding, in key order.
	 */
	public static Value iter_1105(Value f, Value m) throws Fail.Exception, Fatal.Exception {
		if (!m.isLong()) {
			iter_1105(f, m.get0());
			f.apply(m.get1(), m.get2());
			iter_1105(f, m.get3());
		}
		return Value.UNIT;
	}

	/**
	 * OCaml: <code>val fold : (key -> 'a -> 'b -> 'b) -> 'a t -> 'b -> 'b</code>
	 */
	public static final MethodHandle fold_1117 = Marshal.findStatic(Map.class, "fold_1117", MethodType.methodType(Value.class, Value.class, Value.class, Value.class));

	/**
	 * (f kN dN ... (f k1 d1 accu)...), keys in increasing order.
	 */
	public static Value fold_1117(Value f, Value m, Value accu) throws Fail.Exception, Fatal.Exception {
		if (m.isLong()) {
			return accu;
		}
		return fold_1117(f, m.get3(), f.apply(m.get1(), m.get2(), fold_1117(f, m.get0(), accu)));
	}

	/**
	 * OCaml: <code>val cardinal : 'a t -> int</code>
	 */
	public static final MethodHandle cardinal_1329 = Marshal.findStatic(Map.class, "cardinal_1329", MethodType.methodType(Value.class, Value.class));

	public static Value cardinal_1329(Value m) throws Fail.Exception, Fatal.Exception {
		return m.isLong() ? Value.ZERO : Value.createLong(cardinal_1329(m.get0()).asLong() + 1L + cardinal_1329(m.get3()).asLong());
	}

	/**
	 * OCaml: <code>module Make : functor (Ord : OrderedType) -> S with type key = Ord.t</code>
	 */
	public static final MethodHandle fun_1952 = Marshal.findStatic(Map.class, "fun_1952", MethodType.methodType(Value.class, Value.class));

	/**
	 * The applied module: a block of S's 24 values, keys ordered by ord's compare (its slot 0).
	 * empty is 0; mem, add, iter, fold, cardinal and find are at 2, 3, 9, 10, 15 and 21.
	 */
	public static Value fun_1952(Value ord) throws Fail.Exception, Fatal.Exception {
		final Value module = AbstractNativeRunner.createGlobal("Map.Make", 24);
		module.set2(Value.createClosure(Map.mem_1098, 2));
		module.set3(Value.createClosure(Map.add_1082, 3));
		module.set(9, Value.createClosure(Map.iter_1105, 2));
		module.set(10, Value.createClosure(Map.fold_1117, 3));
		module.set(15, Value.createClosure(Map.cardinal_1329));
		module.set(21, Value.createClosure(Map.find_1091, 2));
		module.get2().set0(ord);
		module.get3().set0(ord);
		module.get(21).set0(ord);
		return module;
	}

	/**
	 * The global data.
	 */
	public static Value GLOBALS = null;

	/**
	 * The constants.
	 */
	private static Value CONSTANTS = createConstants();

	/**
	 * Creates the constants block.
	 * 
	 * @return the constants block.
	 */
	public static Value createConstants() {
		return Value.createBlock(0);
	}

	/**
	 * Returns the global data.
	 * 
	 * @return the global data.
	 */
	public static Value getGlobal() {
		return GLOBALS;
	}

	/**
	 * The module entry point.
	 * 
	 * @return the global data.
	 * @throws Fail.Exception
	 *             a failure exception occurred.
	 * @throws Fatal.Exception
	 *             a fatal exception occurred.
	 */
	public static Value entry() throws Fail.Exception, Fatal.Exception {
		// Make is the module's only value.
		final Value globals = GLOBALS = AbstractNativeRunner.createGlobal("Map", 1);
		globals.set0(Value.createClosure(Map.fun_1952));
		return Value.ZERO;
	}

}
