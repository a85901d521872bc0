package silent26.lokautils2.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import silent26.lokautils2.StandIn;

class TownSearchScreenTest extends StandIn {
    @Test
    void lookupShowsTheCardWithAllianceAndWindow() throws Exception {
        // Mixed-case hARBOR still finds Harbor. click 300 30 lands on Search, whose label is
        // centred at 330. click 100 30 refocuses the field at x 20, so x is appended and the
        // second search fails.
        String out = run("join", "press I", "type hARBOR", "click 300 30", "wait 1000", "render",
                "click 100 30", "type x", "click 300 30", "wait 1000", "render");
        // Card lines step 12 pixels from y 88; Vuln 16 maps to 12pm-8pm through VulnWindows.
        assertTrue(out.contains("28 88 Name: Harbor\n28 100 Continent: Garama\n28 112 Level: 4\n"
                + "28 124 Alliance: Tide Pact (Strength: 812.5, Vuln: 16 – 12pm-8pm EST)\n28 136 Recruiting: Yes\n"
                + "28 148 Vulnerability: 16 (12pm-8pm EST)\n28 160 Continent Strength: 812.5\n"
                + "28 172 Balak Strength: 88.0\n"), out);
        assertTrue(out.endsWith("200 64 No towns matched.\n"), out);
    }

    @Test
    void autocompleteOrdersLimitsAndFills() throws Exception {
        // The render before the wait shows the loading text; after it, names starting with ar are
        // listed first, ordered without regard to case, then names containing ar elsewhere, each
        // row 14 pixels below the last.
        String out = run("join", "press I", "render", "wait 1000", "type ar", "render");
        assertTrue(out.contains("24 45 Loading towns…"), out);
        assertTrue(out.endsWith("24 26 ar\n330 26 Search\n200 42 Town Search\n24 45 Arbor\n24 59 Ardent\n"
                + "24 73 Aria\n24 87 arkwright\n24 101 Armada\n24 115 Carrow\n24 129 Harbor\n24 143 Marsh\n"), out);

        // DOWN, DOWN, UP leaves the second row (Ardent) selected, TAB copies it into the field,
        // and ENTER searches for it; the two Escapes must end with no screen and report that only
        // once.
        out = run("join", "press I", "type ar", "press DOWN", "press DOWN", "press UP", "press TAB", "render",
                "press ENTER", "wait 1000", "render", "press ESCAPE", "press ESCAPE");
        assertTrue(out.contains("24 26 Ardent\n330 26 Search\n200 42 Town Search\n24 45 Ardent\n"), out);
        assertTrue(out.contains("28 88 Name: Ardent\n"), out);
        assertTrue(out.endsWith("screen: none\n"), out);
        assertEquals(1, out.split("screen: none").length - 1, out);

        // y 75 falls on the third row, Aria, which both fills the field and shows that town's
        // card.
        out = run("join", "press I", "type ar", "click 30 75", "wait 1000", "render");
        assertTrue(out.contains("24 26 Aria\n"), out);
        assertTrue(out.contains("28 88 Name: Aria\n"), out);

        // Once Search has the focus, the hidden rows take no clicks.
        out = run("join", "press I", "type ar", "click 300 30", "wait 1000", "click 30 75", "wait 1000", "render");
        // Search on ar finds no town named ar, and the later row click changes nothing.
        assertTrue(out.endsWith("200 64 No towns matched.\n"), out);
    }
}
