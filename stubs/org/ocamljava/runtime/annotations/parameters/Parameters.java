/*
 * Stand-in for the runtime's parameter reader (outside code, not part of this project).
 */
package org.ocamljava.runtime.annotations.parameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.ocamljava.runtime.parameters.NativeParameters;

/**
 * Reads the parameters of a runner.
 */
public final class Parameters {

	private Parameters() {
	}

	/**
	 * Gathers a run's parameters: the properties of the runner's parameters resource, and what the
	 * run is given.
	 *
	 * @param resource the runner's parameters resource, in properties form
	 * @param args the program's arguments
	 * @param in the program's standard input
	 * @param out the program's standard output
	 * @param err the program's standard error
	 * @param unused not read by this stand-in
	 * @param jarName the name of the program's jar
	 * @param main the runner's class
	 * @return the run's parameters
	 */
	public static NativeParameters fromStream(final InputStream resource, final String[] args, final InputStream in, final PrintStream out, final PrintStream err, final boolean unused, final String jarName, final Class<?> main) {
		final Properties properties = new Properties();
		try (InputStream stream = resource) {
			properties.load(stream);
		} catch (final IOException error) {
			throw new UncheckedIOException(error);
		}
		return new NativeParameters(properties, args, in, out, err, jarName);
	}
}
