/*
 * Checks that after a run MoreLabels' entry fills its first three slots with the very global
 * blocks of Hashtbl, Map and Set, compared by identity rather than by content.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

import ocaml.stdlib.Hashtbl;
import ocaml.stdlib.Map;
import ocaml.stdlib.MoreLabels;
import ocaml.stdlib.Set;

class MoreLabelsTest {

	@Test
	void moreLabelsHoldsTheModulesOfTheRun() throws Throwable {
		StartTest.start(new ByteArrayInputStream(new byte[0]), System.out);
		MoreLabels.entry();
		assertSame(Hashtbl.GLOBALS, MoreLabels.GLOBALS.get0());
		assertSame(Map.GLOBALS, MoreLabels.GLOBALS.get1());
		assertSame(Set.GLOBALS, MoreLabels.GLOBALS.get2());
	}
}
