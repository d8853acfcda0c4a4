package ocaml.stdlib;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class String implements OCamlJavaModule {

	/**
	 * OCaml: <code>val compare : t -> t -> int</code>
	 */
	public static final MethodHandle compare_1099 = Marshal.findStatic(String.class, "compare_1099", MethodType.methodType(Value.class, Value.class, Value.class));

	/**
	 * Compares the bytes of two strings as unsigned, in order: -1, 0 or 1.
	 */
	public static Value compare_1099(Value s1, Value s2) throws Fail.Exception, Fatal.Exception {
		return Value.createLong(Integer.signum(java.util.Arrays.compareUnsigned(s1.getBytes(), s2.getBytes())));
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
		// compare is the signature's 23rd value; the externals take no slot.
		final Value globals = GLOBALS = AbstractNativeRunner.createGlobal("String", 23);
		globals.set(22, Value.createClosure(String.compare_1099, 2));
		return Value.ZERO;
	}

}
