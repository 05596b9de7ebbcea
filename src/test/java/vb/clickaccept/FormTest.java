/*
 * Tests the Bedrock path: a Floodgate player gets a form instead of the chest, the chosen button's
 * command runs one tick later, and a closed form runs nothing. The GUI is used for Java players,
 * for a Bedrock player who turned forms off and when Floodgate is absent.
 */
package vb.clickaccept;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StubPlayer;

class FormTest extends ServerTest {

    @Test
    void bedrockTargetGetsFormAndButtonsRunCommandsNextTick() throws Exception {
        start(true, null);
        StubPlayer steve = server.join("Steve", true);
        server.typeCommand(alice, "/tpa Steve");
        assertTrue(saw("Steve form: Teleport request | Alice wants to teleport to you. | Accept / Cancel"));
        assertFalse(sawSince(0, "Steve opened"));

        // Button 0 is accept; nothing is dispatched until one tick passes.
        server.floodgate.answer(steve, 0);
        assertFalse(saw("Steve dispatched /tpaccept"));
        server.tick(1);
        assertTrue(saw("Steve dispatched /tpaccept"));

        server.typeCommand(alice, "/tpa Steve");
        server.floodgate.answer(steve, 1);
        server.tick(1);
        assertTrue(saw("Steve dispatched /tpacancel"));
    }

    @Test
    void closedFormRunsNothingAndOthersGetTheGui() throws Exception {
        start(true, null);
        StubPlayer steve = server.join("Steve", true);
        server.typeCommand(alice, "/tpa Steve");
        int mark = mark();
        // A null answer is a closed form.
        server.floodgate.answer(steve, null);
        server.tick(1);
        assertFalse(sawSince(mark, "Steve dispatched"));

        server.typeCommand(alice, "/tpa Bob");
        assertTrue(sawSince(mark, "Bob opened: Request from Alice"));

        server.typeCommand(steve, "/clickaccept toggle forms");
        server.typeCommand(alice, "/tpa Steve");
        assertTrue(sawSince(mark, "Steve opened: Request from Alice"));

        // Without Floodgate, a player who joins as Bedrock still gets the chest GUI.
        start(false, null);
        StubPlayer bedrockWithoutFloodgate = server.join("Steve", true);
        server.typeCommand(alice, "/tpa Steve");
        assertNotNull(bedrockWithoutFloodgate.view());
    }
}
