/*
 * Stand-in for the runtime's run parameters (outside code, not part of this project).
 */
package org.ocamljava.runtime.parameters;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

/**
 * What a run is given.
 */
public final class NativeParameters {

	/** The properties of the runner's parameters resource. */
	public final Properties properties;

	/** The program's arguments. */
	public final String[] arguments;

	/** The program's standard input. */
	public final InputStream stdin;

	/** The program's standard output. */
	public final PrintStream stdout;

	/** The program's standard error. */
	public final PrintStream stderr;

	/** The name of the program's jar. */
	public final String jarName;

	/**
	 * Holds a run's parameters.
	 */
	public NativeParameters(final Properties properties, final String[] arguments, final InputStream stdin, final PrintStream stdout, final PrintStream stderr, final String jarName) {
		this.properties = properties;
		this.arguments = arguments;
		this.stdin = stdin;
		this.stdout = stdout;
		this.stderr = stderr;
		this.jarName = jarName;
	}
}
