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
public final class List implements OCamlJavaModule {

	/**
	 * OCaml: <code>val fold_left : ('a -> 'b -> 'a) -> 'a -> 'b list -> 'a</code>
	 */
	public static final MethodHandle fold_left_1073 = Marshal.findStatic(List.class, "fold_left_1073", MethodType.methodType(Value.class, Value.class, Value.class, Value.class));

	/**
	 * f (... (f (f accu a1) a2) ...) an. [] is the int 0, a cell a block of its head and tail.
	 */
	public static Value fold_left_1073(Value f, Value accu, Value l) throws Fail.Exception, Fatal.Exception {
		while (!l.isLong()) {
			accu = f.apply(accu, l.get0());
			l = l.get1();
		}
		return accu;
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
		// fold_left is the signature's 15th value.
		final Value globals = GLOBALS = AbstractNativeRunner.createGlobal("List", 15);
		globals.set(14, Value.createClosure(List.fold_left_1073, 3));
		return Value.ZERO;
	}

}
