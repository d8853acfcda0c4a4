/*
 * Keeps a table from keys to entries on top of a map module that entry() builds and stores in slot
 * 11 of GLOBALS. Every table operation reads that slot, so entry() must run before any of them, or
 * GLOBALS is still null. make_1122 folds a list of elements into a table. add_parameter_1140,
 * add_field_1144 and add_nowhere_1148 replace the table held in field 0 of a mutable cell, each
 * through add_1134, which keeps the first entry stored for a key. Each closure that entry()
 * publishes wraps a MethodHandle that is resolved once during class initialization and cached in a
 * Linkage cell.
 */
package pack;

import java.lang.invoke.MethodHandles;

import ocaml.stdlib.List;
import ocaml.stdlib.Map;
import ocaml.stdlib.Pervasives;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class TypeParametersTable implements OCamlJavaModule {

	/**
	 * Module slots, null until entry() runs; slots 0 to 10 hold the exported values and slot 11
	 * holds the map module that every operation passes to Map.
	 */
	public static Value GLOBALS = null;

	/**
	 * Built during class initialization so fun_1155 can read field 0 of it without waiting for
	 * entry().
	 */
	private static Value CONSTANTS = createConstants();

	/**
	 * Returns a tag 0 block whose field 0 is the string "w"; fun_1155 combines that field with
	 * each key.
	 */
	public static Value createConstants() {
		return Value.createBlock(0 , Value.createString("w"));
	}

	public static Value getGlobal() {
		return GLOBALS;
	}

	/**
	 * Fold step: adds the element to the table as a field entry unless it is already present.
	 */
	public static Value fun_1155(Value table, Value element) throws Fail.Exception, Fatal.Exception {
		// GLOBALS is read once into a local because both the membership test and the insertion
		// need slot 11.
		Value globals = GLOBALS;
		// Only field 0 of the element is used as the key; any other fields of the element are
		// ignored.
		Value key = element.get0();
		// A key that is already present leaves the table unchanged. Otherwise the stored entry is
		// a tag 1 block, the same shape add_field_1144 stores, holding Pervasives.__1102 applied
		// to the constant string and the key.
		return Map.mem_1098(key , table , globals.get(11).get2()).asLong() != 0 ? table : Map.add_1082(key , Value.createBlock(1 , Pervasives.__1102(CONSTANTS.get0() , key)) , table , globals.get(11).get3());
	}

	public static Value make_1122(Value elements) throws Fail.Exception, Fatal.Exception {
		// Starts the fold from Value.ZERO and threads the table through fun_1155 once per element,
		// so a key repeated in the list keeps the entry from its first occurrence.
		return List.fold_left_1073(Value.createClosure(fun_1155 , 2) , Value.ZERO , elements);
	}

	public static Value size_1126(Value table) throws Fail.Exception, Fatal.Exception {
		// Counts the entries in the table, one per distinct key.
		return Map.cardinal_1329(table);
	}

	public static Value mem_1128(Value key, Value table) throws Fail.Exception, Fatal.Exception {
		// Field 2 of the map module in slot 11 is the argument passed to Map.mem_1098, the same
		// one add_1134 uses.
		return Map.mem_1098(key , table , GLOBALS.get(11).get2());
	}

	public static Value find_1131(Value key, Value table) throws Fail.Exception, Fatal.Exception {
		// Uses field 21 of the same map module.
		return Map.find_1091(key , table , GLOBALS.get(11).get(21));
	}

	/**
	 * Insertion never overwrites. For example, adding key k with data A and then k with data B
	 * leaves k bound to A, because the second call finds k and returns the table as it was.
	 */
	public static Value add_1134(Value key, Value data, Value table) throws Fail.Exception, Fatal.Exception {
		Value globals = GLOBALS;
		return Map.mem_1098(key , table , globals.get(11).get2()).asLong() != 0 ? table : Map.add_1082(key , data , table , globals.get(11).get3());
	}

	public static Value add_parameter_1140(Value tableRef, Value key, Value parameter) throws Fail.Exception, Fatal.Exception {
		// Wraps the parameter in a tag 0 block and stores the resulting table back into field 0 of
		// tableRef; if the key is already present, the cell gets the same table back.
		tableRef.set0(add_1134(key , Value.createBlock(0 , parameter) , tableRef.get0()));
		return Value.UNIT;
	}

	public static Value add_field_1144(Value tableRef, Value key, Value field) throws Fail.Exception, Fatal.Exception {
		// Same as add_parameter_1140 except that the tag is 1, which lets a reader tell field
		// entries from parameter entries.
		tableRef.set0(add_1134(key , Value.createBlock(1 , field) , tableRef.get0()));
		return Value.UNIT;
	}

	public static Value add_nowhere_1148(Value tableRef, Value key) throws Fail.Exception, Fatal.Exception {
		// Stores the bare constant Value.ZERO rather than a block, so this entry carries no
		// payload.
		tableRef.set0(add_1134(key , Value.ZERO , tableRef.get0()));
		return Value.UNIT;
	}

	public static Value entry() throws Fail.Exception, Fatal.Exception {
		// Allocates 12 slots, indices 0 to 10 for the exported values and 11 for the map module.
		Value globals = GLOBALS = AbstractNativeRunner.createGlobal("TypeParametersTable" , 12);
		// Slot 11 must be filled first, because slots 6 and 7 below copy fields 9 and 10 out of it
		// and every operation reads it.
		globals.set(11 , Map.fun_1952(Value.createBlock(0 , ocaml.stdlib.String.GLOBALS.get(22))));
		globals.set0(Value.ZERO);
		globals.set1(Value.createClosure(make_1122));
		globals.set2(Value.createClosure(size_1126));
		// The second closure argument is the arity and must match the Java method's parameter
		// count: 2 for mem and find, 3 for the add functions, and none given for the one-argument
		// make and size.
		globals.set3(Value.createClosure(mem_1128 , 2));
		globals.set4(Value.createClosure(find_1131 , 2));
		globals.set5(Value.createClosure(add_1134 , 3));
		globals.set6(globals.get(11).get(9));
		globals.set7(globals.get(11).get(10));
		globals.set(8 , Value.createClosure(add_parameter_1140 , 3));
		globals.set(9 , Value.createClosure(add_field_1144 , 3));
		globals.set(10 , Value.createClosure(add_nowhere_1148 , 2));
		return Value.ZERO;
	}

	/**
	 * Handle for the "fun_1155" value.
	 */
	public static final java.lang.invoke.MethodHandle fun_1155 = linkAddUnique();

	/**
	 * Resolves fun_1155 against the two-argument type and caches the result in cell 0. Each link
	 * method uses its own cell, numbered 0 to 8 in declaration order, which matches the nine cells
	 * that Linkage allocates.
	 */
	private static java.lang.invoke.MethodHandle linkAddUnique() {
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				// findStatic fails if the name or the type does not match the Java method exactly;
				// that failure is turned into a LinkageError and kept in the cell instead of being
				// thrown.
				linkage = Linkage.keep(0 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "fun_1155" , twoArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(0 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(0 , null , error);
			}
		}
		// Rethrows a stored error, so a failed lookup makes class initialization fail rather than
		// leaving a null handle.
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Describes (Value, Value) returning Value, the signature of fun_1155, mem_1128, find_1131 and
	 * add_nowhere_1148.
	 */
	private static java.lang.invoke.MethodType twoArgType() {
		java.lang.Class<?>[] parameters = new java.lang.Class<?>[]{Value.class , Value.class};
		return java.lang.invoke.MethodType.methodType(Value.class , parameters);
	}

	/**
	 * Handle for the "make_1122" value.
	 */
	public static final java.lang.invoke.MethodHandle make_1122 = linkMake();

	private static java.lang.invoke.MethodHandle linkMake() {
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(1 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "make_1122" , oneArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(1 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(1 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Describes (Value) returning Value, used for make_1122 and size_1126.
	 */
	private static java.lang.invoke.MethodType oneArgType() {
		java.lang.Class<?>[] parameters = new java.lang.Class<?>[]{Value.class};
		return java.lang.invoke.MethodType.methodType(Value.class , parameters);
	}

	/**
	 * Handle for the "size_1126" value.
	 */
	public static final java.lang.invoke.MethodHandle size_1126 = linkSize();

	private static java.lang.invoke.MethodHandle linkSize() {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(2 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "size_1126" , oneArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(2 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(2 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Handle for the "mem_1128" value.
	 */
	public static final java.lang.invoke.MethodHandle mem_1128 = linkMem();

	private static java.lang.invoke.MethodHandle linkMem() {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(3 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "mem_1128" , twoArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(3 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(3 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Handle for the "find_1131" value.
	 */
	public static final java.lang.invoke.MethodHandle find_1131 = linkFind();

	private static java.lang.invoke.MethodHandle linkFind() {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(4 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "find_1131" , twoArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(4 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(4 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Handle for the "add_1134" value.
	 */
	public static final java.lang.invoke.MethodHandle add_1134 = linkAdd();

	private static java.lang.invoke.MethodHandle linkAdd() {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(5 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "add_1134" , threeArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(5 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(5 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Describes three Value parameters returning Value, used for add_1134, add_parameter_1140 and
	 * add_field_1144.
	 */
	private static java.lang.invoke.MethodType threeArgType() {
		java.lang.Class<?>[] parameters = new java.lang.Class<?>[]{Value.class , Value.class , Value.class};
		return java.lang.invoke.MethodType.methodType(Value.class , parameters);
	}

	/**
	 * Handle for the "add_parameter_1140" value.
	 */
	public static final java.lang.invoke.MethodHandle add_parameter_1140 = linkAddParameter();

	private static java.lang.invoke.MethodHandle linkAddParameter() {
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(6 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "add_parameter_1140" , threeArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(6 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(6 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Handle for the "add_field_1144" value.
	 */
	public static final java.lang.invoke.MethodHandle add_field_1144 = linkAddField();

	private static java.lang.invoke.MethodHandle linkAddField() {
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(7 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "add_field_1144" , threeArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(7 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(7 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Handle for the "add_nowhere_1148" value.
	 */
	public static final java.lang.invoke.MethodHandle add_nowhere_1148 = linkAddNowhere();

	private static java.lang.invoke.MethodHandle linkAddNowhere() {
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(8 , MethodHandles.lookup().findStatic(TypeParametersTable.class , "add_nowhere_1148" , twoArgType()) , null);
			} catch (java.lang.ReflectiveOperationException error) {
				linkage = Linkage.keep(8 , null , Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(8 , null , error);
			}
		}
		return (java.lang.invoke.MethodHandle) linkage.get();
	}

	/**
	 * Holds each resolved handle, or the error from resolving it, so every read of a cell gives
	 * the same outcome.
	 */
	private static final class Linkage {

		/**
		 * Nine cells, one per linked method; an empty cell means that method has not been resolved
		 * yet.
		 */
		static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(9);

		final Object value;

		final java.lang.LinkageError error;

		Linkage(final Object value , final java.lang.LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet installs the new Linkage only if the cell is still empty, and the method
		 * then returns whatever the cell holds, so threads that race on the same cell all get the
		 * first stored result.
		 */
		static Linkage keep(final int cell , final Object value , final java.lang.LinkageError error) {
			cells.compareAndSet(cell , null , new Linkage(value , error));
			return cells.get(cell);
		}

		/**
		 * Exactly one of value and error is set by the callers in this class; a stored error is
		 * thrown on every call, not just the first.
		 */
		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		static Object site(final java.lang.invoke.MethodHandle bootstrap , Object... arguments) {
			try {
				final Object result = bootstrap.invokeWithArguments(arguments);
				if (!(result instanceof java.lang.invoke.CallSite)) {
					throw new java.lang.ClassCastException();
				}
				if (!((java.lang.invoke.CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new java.lang.invoke.WrongMethodTypeException();
				}
				return result;
			} catch (java.lang.Error cause) {
				throw cause;
			} catch (java.lang.Throwable cause) {
				throw new java.lang.BootstrapMethodError(cause);
			}
		}

		static Object constant(final java.lang.invoke.MethodHandle bootstrap , final Object... arguments) {
			try {
				if ((bootstrap.type().parameterCount() < 2) || (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
					throw new BootstrapMethodError();
				}
				else {
					return MethodHandles.identity((java.lang.Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
				}
			} catch (java.lang.Error cause) {
				throw cause;
			} catch (java.lang.Throwable cause) {
				throw new java.lang.BootstrapMethodError(cause);
			}
		}

		/**
		 * If the reflective exception already wraps a LinkageError, that error is returned as it
		 * is. Otherwise the exception type picks the error: IllegalAccessException gives
		 * IllegalAccessError, NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException
		 * gives NoSuchFieldError, and any other gives IncompatibleClassChangeError.
		 */
		static java.lang.LinkageError failure(final java.lang.ReflectiveOperationException exception) {
			if (exception.getCause() instanceof java.lang.LinkageError) {
				return (java.lang.LinkageError) exception.getCause();
			}
			java.lang.LinkageError error = new java.lang.IncompatibleClassChangeError(exception.getMessage());
			if (exception instanceof java.lang.IllegalAccessException) {
				error = new java.lang.IllegalAccessError(exception.getMessage());
			}
			if (exception instanceof java.lang.NoSuchMethodException) {
				error = new java.lang.NoSuchMethodError(exception.getMessage());
			}
			if (exception instanceof java.lang.NoSuchFieldException) {
				error = new java.lang.NoSuchFieldError(exception.getMessage());
			}
			// The cause is the wrapped cause when there is one and the reflective exception itself
			// when there is not, so the original failure stays visible in stack traces.
			error.initCause(exception.getCause() == null ? exception : exception.getCause());
			return error;
		}

		static <T extends java.lang.Throwable> java.lang.RuntimeException pass(final java.lang.Throwable exception) throws T {
			throw (T) exception;
		}
	}
}
