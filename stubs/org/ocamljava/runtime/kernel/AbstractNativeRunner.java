/*
 * Stand-in for the runtime's runner base class (outside code, not part of this project).
 */
package org.ocamljava.runtime.kernel;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

/**
 * Runs the linked modules of a program, one after the other.
 */
public abstract class AbstractNativeRunner {

	/** The identities of the exceptions that code raises by name. */
	private static final Map<String, Value> PREDEFINED = new ConcurrentHashMap<>();

	/** The runner that runs, or ran last. */
	private static volatile AbstractNativeRunner running;

	private final NativeParameters parameters;

	private int globalsInited;

	/** The result of the last module run. */
	protected Value result;

	protected AbstractNativeRunner(final NativeParameters parameters) {
		this.parameters = parameters;
	}

	protected AbstractNativeRunner(final AbstractNativeRunner other) {
		this(other.parameters);
	}

	/**
	 * Returns a copy of this runner.
	 */
	public abstract AbstractNativeRunner copy();

	/**
	 * Runs the linked modules.
	 */
	protected abstract void moduleMain();

	/**
	 * Counts a module whose entry has run.
	 */
	protected final void incrGlobalsInited() {
		this.globalsInited++;
	}

	/**
	 * Gives a module its block, with every slot 0.
	 *
	 * @param name the module's name
	 * @param size the number of slots
	 */
	public static Value createGlobal(final String name, final int size) {
		final Value[] slots = new Value[size];
		Arrays.fill(slots, Value.ZERO);
		return Value.createBlock(0, slots);
	}

	/**
	 * Records an exception that code raises by its name.
	 */
	public final void registerPredefinedException(final String name) {
		PREDEFINED.computeIfAbsent(name, key -> Value.createBlock(248, Value.createString(key)));
	}

	/**
	 * Returns the identity of a recorded exception.
	 */
	static Value predefinedException(final String name) {
		return Objects.requireNonNull(PREDEFINED.get(name), name);
	}

	/**
	 * Returns the parameters of the runner that runs.
	 */
	public static NativeParameters getParameters() {
		return running.parameters;
	}

	/**
	 * Runs the linked modules with this runner's parameters.
	 *
	 * @throws OCamlJavaException naming the exception that escaped a module
	 */
	public final void execute() throws OCamlJavaException {
		running = this;
		try {
			moduleMain();
		} catch (final Exception thrown) {
			// moduleMain rethrows the modules' Fail and Fatal exceptions undeclared.
			if (thrown instanceof RuntimeException) {
				throw (RuntimeException) thrown;
			}
			throw new OCamlJavaException(thrown.getMessage(), thrown);
		}
	}

	/**
	 * Runs the linked modules. The modules read no bindings, so this stand-in does not keep them.
	 *
	 * @throws OCamlJavaException naming the exception that escaped a module
	 */
	public final void executeWithBindings(final Map<?, ?> bindings) throws OCamlJavaException {
		execute();
	}

	/**
	 * Returns the result of the last module run.
	 */
	public final Value getResult() {
		return this.result;
	}
}
