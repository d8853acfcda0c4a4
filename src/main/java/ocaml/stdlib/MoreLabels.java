package ocaml.stdlib;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class MoreLabels implements OCamlJavaModule {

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
		// Copies the current GLOBALS references of Hashtbl, Map and Set into a 3-slot block. Each
		// is read once here, so those modules must have run their entry first, and later
		// reassignments are not seen.
		final Value globals = GLOBALS = AbstractNativeRunner.createGlobal("MoreLabels", 3);
		globals.set0(Hashtbl.GLOBALS);
		globals.set1(Map.GLOBALS);
		globals.set2(Set.GLOBALS);
		return Value.ZERO;
	}

}
