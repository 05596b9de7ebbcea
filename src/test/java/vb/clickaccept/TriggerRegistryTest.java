/*
 * Tests how trigger entries appended to the shipped config.yml are read: a block in an entry
 * overrides only the keys it gives and keeps the rest, and an entry without a commands list is
 * logged and skipped.
 */
package vb.clickaccept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import vb.clickaccept.config.TriggerConfig;

class TriggerRegistryTest extends ServerTest {

    @Test
    void perTriggerBlocksOverrideKeyByKeyAndBadEntriesAreSkipped() throws Exception {
        start(false, shippedConfig() + """
                  - commands: [tpahere]
                    response:
                      accept: /tpyes
                    messages:
                      sender-accepted: "{target} said yes."
                    gui:
                      title: "Here, {target}?"
                    cues:
                      on-send:
                        sound: BLOCK_NOTE_BLOCK_PLING
                  - response:
                      accept: /nothing
                """);
        List<TriggerConfig> triggers = plugin.config().triggers().triggers();
        // Three entries are listed but two load; the warning counts from 0, so #2 is the third.
        assertEquals(2, triggers.size());
        assertTrue(saw("[ClickAccept] WARNING: Failed to load trigger entry #2: missing 'commands' list"));

        TriggerConfig tpa = triggers.get(0);
        TriggerConfig here = triggers.get(1);
        assertEquals("/tpyes", here.acceptCommand());
        assertEquals("/tpacancel", here.cancelCommand());
        assertEquals("{target} said yes.", here.messages().senderAccepted());
        // A message key the entry leaves out equals the shipped tpa entry's value.
        assertEquals(tpa.messages().senderPrompt(), here.messages().senderPrompt());
        assertEquals("Here, {target}?", here.gui().title());
        assertTrue(here.gui().enabled());
        assertEquals("BLOCK_NOTE_BLOCK_PLING", here.onSend().sound());
        // on-send gives only a sound, yet the particle is still HAPPY_VILLAGER, so cue keys are
        // merged one by one too.
        assertEquals("HAPPY_VILLAGER", here.onSend().particle());

        assertEquals("/tpaccept", tpa.acceptCommand());
        assertEquals("<dark_gray>Request from {sender}</dark_gray>", tpa.gui().title());
        assertEquals("ENTITY_EXPERIENCE_ORB_PICKUP", tpa.onSend().sound());
    }
}
