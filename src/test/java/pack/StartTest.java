/*
 * Runs the program through the runner's scripting entry with chosen streams and args, then checks
 * that Sys's argv holds the jar name followed by the args, that every class the runner's
 * EntryPoint lists has its GLOBALS set, and that a plain second run returns 0.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.ocamljava.runtime.annotations.markers.EntryPoint;
import org.ocamljava.runtime.values.Value;

import ocaml.stdlib.Sys;

class StartTest {

	/**
	 * Starts the program as a script, with the given streams and args.
	 */
	static Value start(final InputStream in, final PrintStream out, final String... args) throws Exception {
		// The empty map is passed as the bindings.
		return ocamljavaMain.mainScripting(args, Map.of(), in, out, System.err);
	}

	static java.lang.String text(final Value string) {
		return new java.lang.String(string.getBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void startRunsEveryLinkedModuleWithTheArgs() throws Exception {
		final Value result = start(new ByteArrayInputStream(new byte[0]), System.out, "x", "y");
		assertSame(Value.ZERO, result);
		final Value argv = Sys.GLOBALS.get0();
		assertEquals(3, argv.getSize());
		// Sys.entry builds argv's first entry and slot 1 from the same jar name, so their bytes
		// must match.
		assertArrayEquals(Sys.GLOBALS.get1().getBytes(), argv.get0().getBytes());
		assertEquals("x", text(argv.get1()));
		assertEquals("y", text(argv.get2()));
		// getAnnotation sees EntryPoint only because it is retained at run time.
		for (final String name : ocamljavaMain.class.getAnnotation(EntryPoint.class).linkedClasses()) {
			assertNotNull(Class.forName(name).getField("GLOBALS").get(null), name);
		}
		assertSame(Value.ZERO, ocamljavaMain.mainWithReturn(new String[0]).getResult());
	}
}
