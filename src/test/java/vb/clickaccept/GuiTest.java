/*
 * Tests the chest GUI: the accept and cancel slots run their commands, cues and messages and close
 * the view, every other click is cancelled without running anything, drags touching the chest are
 * cancelled, and a click after the sender quit still runs without messaging the sender.
 */
package vb.clickaccept;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.event.inventory.InventoryDragEvent;
import org.junit.jupiter.api.Test;

class GuiTest extends ServerTest {

    @Test
    void acceptThenCancelRunTheirCommandsCuesAndMessages() throws Exception {
        start(false, null);
        server.typeCommand(alice, "/tpa Bob");
        // Slots 11 and 15 and the wool items come from the GUI defaults, with {sender} filled as
        // Alice.
        assertTrue(saw("Bob opened: Request from Alice | 11 LIME_WOOL \"Accept\" / Accept Alice's request."
                + " | 15 RED_WOOL \"Cancel\" / Cancel Alice's request."));
        server.click(bob, 11);
        assertNull(bob.view());
        assertTrue(saw("Bob dispatched /tpaccept"));
        assertTrue(saw("Bob sound: ENTITY_PLAYER_LEVELUP 1.0 1.0"));
        assertTrue(saw("Bob message: You accepted Alice's teleport request."));
        assertTrue(saw("Alice message: Bob accepted your teleport request."));

        server.typeCommand(alice, "/tpa Bob");
        server.click(bob, 15);
        assertTrue(saw("Bob dispatched /tpacancel"));
        assertTrue(saw("Bob sound: ENTITY_VILLAGER_NO 1.0 1.0"));
        assertTrue(saw("Bob message: You cancelled Alice's teleport request."));
        assertTrue(saw("Alice message: Bob cancelled the teleport request."));
    }

    @Test
    void everyClickIsCancelledAndOnlyTheTwoSlotsRun() throws Exception {
        start(false, null);
        server.typeCommand(alice, "/tpa Bob");
        int mark = mark();
        // 0 and 26 are empty chest slots, 27 + 11 is slot 11 of Bob's own inventory below the
        // 27-slot chest, and -999 is outside the window.
        for (int rawSlot : new int[] {0, 26, 27 + 11, -999}) {
            assertTrue(server.click(bob, rawSlot).isCancelled());
        }
        assertNotNull(bob.view());
        assertFalse(sawSince(mark, "Bob dispatched"));

        // Raw slots 0 to 26 are the chest, so {3, 30} touches the GUI while {30, 31} stays in
        // Bob's own inventory.
        InventoryDragEvent ontoGui = new InventoryDragEvent(bob.view(), Set.of(3, 30));
        InventoryDragEvent inOwnInventory = new InventoryDragEvent(bob.view(), Set.of(30, 31));
        server.callEvent(ontoGui);
        server.callEvent(inOwnInventory);
        assertTrue(ontoGui.isCancelled());
        assertFalse(inOwnInventory.isCancelled());
    }

    @Test
    void clickAfterSenderQuitRunsWithoutMessagingTheSender() throws Exception {
        start(false, null);
        server.typeCommand(alice, "/tpa Bob");
        server.quit(alice);
        int mark = mark();
        server.click(bob, 11);
        assertTrue(saw("Bob dispatched /tpaccept"));
        // The quit sender's name shows as ??, and no Alice line follows the mark.
        assertTrue(saw("Bob message: You accepted ??'s teleport request."));
        assertFalse(sawSince(mark, "Alice"));
    }
}
