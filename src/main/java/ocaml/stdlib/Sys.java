package ocaml.stdlib;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Sys implements OCamlJavaModule {

	/**
	 * The global data.
	 */
	public static Value GLOBALS = null;

	/**
	 * The constants.
	 */
	private static Value CONSTANTS = createConstants();

	/** OCaml constant: the width of the raw values. */
	public static final Value LONG_64 = Value.createLong(64);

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
		// argv holds the jar name, then the args of the runner that runs.
		final NativeParameters parameters = AbstractNativeRunner.getParameters();
		final Value[] argv = new Value[parameters.arguments.length + 1];
		argv[0] = Value.createString(parameters.jarName);
		for (int i = 0; i < parameters.arguments.length; i++) {
			argv[i + 1] = Value.createString(parameters.arguments[i]);
		}
		final Value globals = GLOBALS = AbstractNativeRunner.createGlobal("Sys", 5);
		globals.set0(Value.createBlock(0, argv));
		globals.set1(Value.createString(parameters.jarName));
		globals.set4(Sys.LONG_64);
		return Value.ZERO;
	}

}
