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
import org.ocamljava.runtime.primitives.stdlib.Extern;
import org.ocamljava.runtime.primitives.stdlib.Intern;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Marshal implements OCamlJavaModule {

	/**
	 * Reads a marshalled value from an input channel.
	 */
	public static final MethodHandle fun_1038 = findStatic(Marshal.class, "fun_1038", MethodType.methodType(Value.class, Value.class));

	public static Value fun_1038(Value in_channel) throws Fail.Exception, Fatal.Exception {
		return Intern.caml_input_value(in_channel);
	}

	/**
	 * Writes a marshalled value to an output channel.
	 */
	public static final MethodHandle fun_1040 = findStatic(Marshal.class, "fun_1040", MethodType.methodType(Value.class, Value.class, Value.class, Value.class));

	public static Value fun_1040(Value ch, Value v, Value l) throws Fail.Exception, Fatal.Exception {
		return Extern.caml_output_value(ch, v, l);
	}

	/**
	 * OCaml: <code>val to_buffer : string -> int -> int -> 'a -> Marshal.extern_flags list -> int</code>
	 */
	public static final MethodHandle to_buffer_1014 = findStatic(Marshal.class, "to_buffer_1014", MethodType.methodType(Value.class, Value.class, Value.class, Value.class, Value.class, Value.class));

	/**
	 * Writes v into buff from ofs, using at most len bytes. All three bounds are checked before
	 * the runtime primitive is called, and any bad bound raises Invalid_argument.
	 */
	public static Value to_buffer_1014(Value buff, Value ofs, Value len, Value v, Value fl) throws Fail.Exception, Fatal.Exception {
		// raw values are tagged: a raw value of 1 is the integer 0
		if ((ofs.getRawValue() >= 1L) && (len.getRawValue() >= 1L) && (ofs.getRawValue() <= NativeArithmetic.subint(buff.sizeBytesTagged(), len.getRawValue()))) {
			return Extern.caml_output_value_to_buffer(buff, ofs, len, v, fl);
		} else {
			return Pervasives.invalid_arg_1005(CONSTANTS.get0());
		}
	}

	/**
	 * OCaml: <code>val data_size : string -> int -> int</code>
	 */
	public static final MethodHandle data_size_1024 = findStatic(Marshal.class, "data_size_1024", MethodType.methodType(Value.class, Value.class, Value.class));

	/**
	 * Reads the data size from the marshal header at ofs. The whole 20-byte header must lie inside
	 * buff, so for a 30-byte buffer ofs may be 0 to 10.
	 */
	public static Value data_size_1024(Value buff, Value ofs) throws Fail.Exception, Fatal.Exception {
		// 41 is the tagged header size (20)
		if ((ofs.getRawValue() >= 1L) && (ofs.getRawValue() <= NativeArithmetic.subint(buff.sizeBytesTagged(), 41))) {
			return Intern.caml_marshal_data_size(buff, ofs);
		} else {
			return Pervasives.invalid_arg_1005(CONSTANTS.get1());
		}
	}

	/**
	 * OCaml: <code>val total_size : string -> int -> int</code>
	 */
	public static final MethodHandle total_size_1027 = findStatic(Marshal.class, "total_size_1027", MethodType.methodType(Value.class, Value.class, Value.class));

	/**
	 * Header plus data: a header reporting 100 data bytes gives 120, because tagged addition of 41
	 * adds the untagged 20. Bounds errors come from data_size, with its message.
	 */
	public static Value total_size_1027(Value buff, Value ofs) throws Fail.Exception, Fatal.Exception {
		return Value.createFromRawLong(NativeArithmetic.addint(41, data_size_1024(buff, ofs).getRawValue()));
	}

	/**
	 * OCaml: <code>val from_string : string -> int -> 'a</code>
	 */
	public static final MethodHandle from_string_1030 = findStatic(Marshal.class, "from_string_1030", MethodType.methodType(Value.class, Value.class, Value.class));

	/**
	 * Checks twice. The first test makes sure the header fits, so its size field can be read. The
	 * second makes sure header and data both fit. For a 60-byte buffer whose header at ofs 10
	 * reports 30 data bytes, 10 <= 60 - 50 passes; with 31 bytes it fails.
	 */
	public static Value from_string_1030(Value buff, Value ofs) throws Fail.Exception, Fatal.Exception {
		if ((ofs.getRawValue() >= 1L) && (ofs.getRawValue() <= NativeArithmetic.subint(buff.sizeBytesTagged(), 41))) {
			// Read only once the header is known to lie inside buff.
			final Value len = Intern.caml_marshal_data_size(buff, ofs);
			if (ofs.getRawValue() <= NativeArithmetic.subint(buff.sizeBytesTagged(), NativeArithmetic.addint(41, len.getRawValue()))) {
				return Intern.caml_input_value_from_string(buff, ofs);
			} else {
				return Pervasives.invalid_arg_1005(CONSTANTS.get3());
			}
		} else {
			return Pervasives.invalid_arg_1005(CONSTANTS.get2());
		}
	}

	/**
	 * The global data.
	 */
	public static Value GLOBALS = null;

	/**
	 * The constants.
	 */
	private static Value CONSTANTS = createConstants();

	/** OCaml constant */
	public static final Value LONG_20 = Value.createLong(20);

	/**
	 * Creates the constants block.
	 * 
	 * @return the constants block.
	 */
	public static Value createConstants() {
		return Value.createBlock(0, Value.createString("Marshal.to_buffer: substring out of bounds"), Value.createString("Marshal.data_size"), Value.createString("Marshal.from_size"), Value.createString("Marshal.from_string"));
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
		// GLOBALS is assigned before any slot is filled. The set calls may run in any order, since
		// each writes a fixed index of the 7-slot block.
		Value globals = AbstractNativeRunner.createGlobal("Marshal", 7);
		(GLOBALS = globals).set2(Value.createClosure(Marshal.fun_1038));
		// Closure arities match the Java parameter counts. The one-argument reader in slot 2 uses
		// the form without an arity.
		globals.set0(Value.createClosure(Marshal.fun_1040, 3));
		globals.set1(Value.createClosure(Marshal.to_buffer_1014, 5));
		// Slot 4 exposes the header size: the same 20 that 41 encodes in tagged form in the checks
		// above.
		globals.set4(Marshal.LONG_20);
		globals.set5(Value.createClosure(Marshal.data_size_1024, 2));
		globals.set6(Value.createClosure(Marshal.total_size_1027, 2));
		globals.set3(Value.createClosure(Marshal.from_string_1030, 2));
		return Value.ZERO;
	}

	/**
	 * Looks up a static method, reporting failures as linkage errors. The package's other modules
	 * look up their closures' methods through it too.
	 */
	static MethodHandle findStatic(final Class<?> owner, final java.lang.String name, final MethodType type) {
		try {
			// The lookup belongs to this class. A failure is thrown while the static handle fields
			// are initialised, so the class fails to initialise.
			return MethodHandles.lookup().findStatic(owner, name, type);
		} catch (ReflectiveOperationException error) {
			throw linkageError(error);
		}
	}

	private static LinkageError linkageError(final ReflectiveOperationException thrown) {
		// An underlying LinkageError is returned as is. Otherwise each reflective exception maps
		// to its matching error, with IncompatibleClassChangeError as the fallback.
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
		// The cause is the underlying one when present, else the reflective exception itself.
		error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
		return error;
	}

}
