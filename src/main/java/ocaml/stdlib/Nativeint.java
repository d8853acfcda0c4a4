/*
 * Implements OCaml's native-integer module on Java longs: each function is a static method paired
 * with a MethodHandle field, and entry wraps those handles into closures stored in a 12-slot
 * global block. entry must run after Sys's entry, because it copies a value from Sys's global
 * block and derives slots 8 and 7 from it. to_string reads its format string from the constants
 * block.
 */
package ocaml.stdlib;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.NativeArithmetic;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.primitives.stdlib.Ints;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Nativeint implements OCamlJavaModule {

	/**
	 * OCaml: <code>val succ : t -> t</code>
	 */
	public static final MethodHandle succ_1029 = findStatic(Nativeint.class, "succ_1029", MethodType.methodType(Value.class, Value.class));

	public static Value succ_1029(Value a) throws Fail.Exception, Fatal.Exception {
		// Java long addition wraps, so the successor of Long.MAX_VALUE is Long.MIN_VALUE.
		return Value.createNativeInt(a.asNativeInt() + 1L);
	}

	/**
	 * OCaml: <code>val pred : t -> t</code>
	 */
	public static final MethodHandle pred_1031 = findStatic(Nativeint.class, "pred_1031", MethodType.methodType(Value.class, Value.class));

	public static Value pred_1031(Value a) throws Fail.Exception, Fatal.Exception {
		return Value.createNativeInt(a.asNativeInt() - 1L);
	}

	/**
	 * OCaml: <code>val abs : t -> t</code>
	 */
	public static final MethodHandle abs_1033 = findStatic(Nativeint.class, "abs_1033", MethodType.methodType(Value.class, Value.class));

	public static Value abs_1033(Value a) throws Fail.Exception, Fatal.Exception {
		// Non-negative inputs are returned as the same Value; negating Long.MIN_VALUE overflows
		// back to Long.MIN_VALUE, so that one input stays negative.
		return a.asNativeInt() < 0L ? Value.createNativeInt(-a.asNativeInt()) : a;
	}

	/**
	 * OCaml: <code>val lognot : t -> t</code>
	 */
	public static final MethodHandle lognot_1038 = findStatic(Nativeint.class, "lognot_1038", MethodType.methodType(Value.class, Value.class));

	public static Value lognot_1038(Value a) throws Fail.Exception, Fatal.Exception {
		// XOR with -1 flips every bit, so 0 becomes -1 and 5 becomes -6.
		return Value.createNativeInt(a.asNativeInt() ^ -1);
	}

	/**
	 * OCaml: <code>val to_string : t -> string</code>
	 */
	public static final MethodHandle to_string_1041 = findStatic(Nativeint.class, "to_string_1041", MethodType.methodType(Value.class, Value.class));

	public static Value to_string_1041(Value a) throws Fail.Exception, Fatal.Exception {
		// The "%d" held in constants slot 0 gives signed decimal text, so -42 prints as "-42".
		return Ints.caml_nativeint_format(CONSTANTS.get0(), a);
	}

	/**
	 * OCaml: <code>val compare : t -> t -> int</code>
	 */
	public static final MethodHandle compare_1045 = findStatic(Nativeint.class, "compare_1045", MethodType.methodType(Value.class, Value.class, Value.class));

	public static Value compare_1045(Value a, Value b) throws Fail.Exception, Fatal.Exception {
		return Ints.caml_nativeint_compare(a, b);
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
		// Slot 0 is the only constant and is read by to_string.
		return Value.createBlock(0, Value.createString("%d"));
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
		// The block has indices 0 to 11, and every one is filled below before entry returns.
		final Value globals = GLOBALS = AbstractNativeRunner.createGlobal("Nativeint", 12);
		globals.set0(Value.createNativeInt(0L));
		globals.set1(Value.createNativeInt(1L));
		globals.set2(Value.createNativeInt(-1));
		globals.set3(Value.createClosure(Nativeint.succ_1029));
		globals.set4(Value.createClosure(Nativeint.pred_1031));
		globals.set5(Value.createClosure(Nativeint.abs_1033));
		// Reads Sys's global block, so Sys's entry must already have run; slot 6 must be set here
		// because the next statement derives slot 8 from it.
		globals.set6(Sys.GLOBALS.get4());
		// min_int is 1 shifted left by (word size - 1)
		globals.set(8, Value.createNativeInt(1L << (NativeArithmetic.decrint(globals.get6().getRawValue()) >> 1)));
		// This needs slot 8 to be set first, and it relies on two's-complement wrap: if slot 8
		// holds Long.MIN_VALUE, subtracting 1 gives Long.MAX_VALUE.
		globals.set7(Value.createNativeInt(globals.get(8).asNativeInt() - 1L));
		globals.set(9, Value.createClosure(Nativeint.lognot_1038));
		globals.set(10, Value.createClosure(Nativeint.to_string_1041));
		// compare is the only two-argument function, so its closure is the only one given arity 2.
		globals.set(11, Value.createClosure(Nativeint.compare_1045, 2));
		return Value.ZERO;
	}

	/**
	 * Looks up a static method, reporting failures as linkage errors.
	 */
	private static MethodHandle findStatic(final Class<?> owner, final java.lang.String name, final MethodType type) {
		try {
			// The handle fields call this while the class initialises, in declaration order, so a
			// misnamed method makes initialisation fail with the error built below.
			return MethodHandles.lookup().findStatic(owner, name, type);
		} catch (ReflectiveOperationException error) {
			throw linkageError(error);
		}
	}

	/**
	 * A cause that is already a LinkageError is returned unwrapped; otherwise the error type is
	 * chosen by the exception's class, with IncompatibleClassChangeError as the fallback.
	 */
	private static LinkageError linkageError(final ReflectiveOperationException thrown) {
		if (thrown.getCause() instanceof LinkageError) {
			return (LinkageError) thrown.getCause();
		}
		LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
		if (thrown instanceof IllegalAccessException) {
			error = new IllegalAccessError(thrown.getMessage());
		}
		if (thrown instanceof NoSuchMethodException) {
			error = new NoSuchMethodError(thrown.getMessage());
		}
		if (thrown instanceof NoSuchFieldException) {
			error = new NoSuchFieldError(thrown.getMessage());
		}
		// The cause becomes the underlying cause when there is one, else the reflective exception
		// itself, so the original stack trace is kept.
		error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
		return error;
	}

}
