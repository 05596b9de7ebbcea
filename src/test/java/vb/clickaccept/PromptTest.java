/*
 * Tests what a trigger command does: both players get a message, sound and particle while the
 * command still runs; guarded cases send nothing; a configured delay holds the prompts; and
 * placeholder values are not read as MiniMessage tags.
 */
package vb.clickaccept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.junit.jupiter.api.Test;

import vb.clickaccept.message.Messages;

class PromptTest extends ServerTest {

    @Test
    void triggerPromptsBothPlayersWithCueAndStillRuns() throws Exception {
        start(false, null);
        server.typeCommand(alice, "/tpa Bob");
        assertTrue(saw("Alice message: Request sent to Bob."));
        assertTrue(saw("Bob message: Alice wants to teleport to you: [accept] or [cancel]"));
        for (String name : List.of("Alice", "Bob")) {
            assertTrue(saw(name + " sound: ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0"));
            assertTrue(saw(name + " particle: HAPPY_VILLAGER x10 at (0.0, 65.6, 0.0)"));
        }
        // The typed command is not swallowed by the prompt; it is still dispatched.
        assertTrue(saw("Alice dispatched /tpa Bob"));
    }

    @Test
    void guardedPathsSendNoPrompt() throws Exception {
        start(false, null);
        int mark = mark();
        // One guard each: an offline target, no target, the sender naming themself in lower case,
        // a non-trigger command, a receiver without receive and a sender without send.
        server.typeCommand(alice, "/tpa Nobody");
        assertTrue(saw("Alice message: That player is not online."));
        server.typeCommand(alice, "/tpa");
        server.typeCommand(alice, "/tpa alice");
        server.typeCommand(alice, "/spawn Bob");
        bob.denied.add("clickaccept.receive");
        server.typeCommand(alice, "/tpa Bob");
        bob.denied.clear();
        alice.denied.add("clickaccept.send");
        server.typeCommand(alice, "/tpa Bob");
        assertTrue(saw("Alice message: You do not have permission to use this."));
        assertFalse(sawSince(mark, "Alice message: Request sent"));
        // No line may start with "Bob ", so Bob got no message, sound or GUI in any of these
        // cases.
        assertFalse(sawSince(mark, "Bob "));
    }

    @Test
    void delayHoldsPromptsForTheConfiguredTicks() throws Exception {
        start(false, shippedConfig().replace("prompt-delay-ticks: 0", "prompt-delay-ticks: 5"));
        int mark = mark();
        server.typeCommand(alice, "/tpa Bob");
        // After 4 of the 5 ticks nothing has reached Bob; the fifth brings both the chat prompt
        // and the GUI.
        server.tick(4);
        assertFalse(sawSince(mark, "Bob "));
        server.tick(1);
        assertTrue(saw("Bob message: Alice wants to teleport to you: [accept] or [cancel]"));
        assertTrue(saw("Bob opened: Request from Alice | 11 LIME_WOOL \"Accept\" / Accept Alice's request."
                + " | 15 RED_WOOL \"Cancel\" / Cancel Alice's request."));
    }

    @Test
    void placeholderValuesStayText() {
        // The value holds an escaped tag and must come out unchanged as plain text, so it is
        // inserted as literal text, not parsed.
        var shown = new Messages().parse("<green>{v}", Map.of("v", "a\\<b>c"));
        assertEquals("a\\<b>c", PlainTextComponentSerializer.plainText().serialize(shown));
    }
}
