package ocaml.stdlib;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Pervasives implements OCamlJavaModule {

	/**
	 * OCaml: <code>val invalid_arg : string -> 'a</code>
	 */
	public static final MethodHandle invalid_arg_1005 = Marshal.findStatic(Pervasives.class, "invalid_arg_1005", MethodType.methodType(Value.class, Value.class));

	/**
	 * Raises Invalid_argument with the message s.
	 */
	public static Value invalid_arg_1005(Value s) throws Fail.Exception, Fatal.Exception {
		throw new Fail.Exception("Invalid_argument", s);
	}

	/**
	 * OCaml: <code>val ( ^ ) : string -> string -> string</code>
	 */
	public static final MethodHandle __1102 = Marshal.findStatic(Pervasives.class, "__1102", MethodType.methodType(Value.class, Value.class, Value.class));

	/**
	 * A new string: the bytes of s1, then those of s2.
	 */
	public static Value __1102(Value s1, Value s2) throws Fail.Exception, Fatal.Exception {
		final byte[] bytes = java.util.Arrays.copyOf(s1.getBytes(), s1.getBytes().length + s2.getBytes().length);
		System.arraycopy(s2.getBytes(), 0, bytes, s1.getBytes().length, s2.getBytes().length);
		return Value.createString(bytes);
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
		// Slots follow the signature: invalid_arg at 0, (^) at 15, then stdin, stdout and stderr
		// at 22 to 24, channels on the streams of the runner that runs.
		final NativeParameters parameters = AbstractNativeRunner.getParameters();
		final Value globals = GLOBALS = AbstractNativeRunner.createGlobal("Pervasives", 25);
		globals.set0(Value.createClosure(Pervasives.invalid_arg_1005));
		globals.set(15, Value.createClosure(Pervasives.__1102, 2));
		globals.set(22, Value.createChannel(parameters.stdin));
		globals.set(23, Value.createChannel(parameters.stdout));
		globals.set(24, Value.createChannel(parameters.stderr));
		return Value.ZERO;
	}

}
