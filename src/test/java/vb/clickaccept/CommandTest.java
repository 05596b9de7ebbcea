package vb.clickaccept;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void toggleGuiStopsTheGuiAcrossRestartsAndBringsItBack() throws Exception {
        start(false, null);
        server.typeCommand(bob, "/clickaccept toggle gui");
        assertTrue(saw("Bob message: gui prompts are now off."));
        server.stop();

        // Starting again in the same folder makes the preference come back from disk, not from
        // memory.
        start(false, null);
        server.typeCommand(alice, "/tpa Bob");
        // With the GUI off Bob still gets the chat prompt, and no open line appears anywhere in
        // the new server's log.
        assertTrue(saw("Bob message: Alice wants to teleport to you: [accept] or [cancel]"));
        assertFalse(sawSince(0, "Bob opened"));

        server.typeCommand(bob, "/clickaccept toggle gui");
        assertTrue(saw("Bob message: gui prompts are now on."));
        server.typeCommand(alice, "/tpa Bob");
        assertTrue(sawSince(0, "Bob opened"));
    }

    @Test
    void reloadPicksUpEditedConfigAndPrefs() throws Exception {
        start(false, null);
        File dataFolder = plugin.getDataFolder();
        // Appends a tpahere trigger to the shipped list and writes Bob's preferences by hand with
        // the gui overlay listed.
        Files.writeString(new File(dataFolder, "config.yml").toPath(), shippedConfig() + "  - commands: [tpahere]\n");
        Files.writeString(new File(dataFolder, "player-prefs.yml").toPath(),
                "players:\n  " + bob.getUniqueId() + ": [gui]\n");
        server.dispatch(server.console, "clickaccept reload");
        assertTrue(saw("CONSOLE message: ClickAccept reloaded."));
        server.typeCommand(alice, "/tpahere Bob");
        assertTrue(saw("Bob message: Alice wants to teleport to you: [accept] or [cancel]"));
        assertFalse(sawSince(0, "Bob opened"));
    }

    @Test
    void badArgumentsConsoleToggleAndMissingPermissionAreRefused() throws Exception {
        start(false, null);
        String usage = "Bob message: Usage: /clickaccept toggle <gui|forms|all> | /clickaccept reload";
        server.typeCommand(bob, "/clickaccept");
        assertTrue(saw(usage));
        // Clearing the lines makes the next check prove usage was sent again, not found from the
        // first call.
        server.lines.clear();
        server.typeCommand(bob, "/clickaccept toggle nope");
        assertTrue(saw(usage));

        server.dispatch(server.console, "clickaccept toggle gui");
        assertTrue(saw("CONSOLE message: Only players can toggle their prompts."));
        bob.denied.add("clickaccept.reload");
        server.typeCommand(bob, "/clickaccept reload");
        assertTrue(saw("Bob message: You do not have permission to use this."));
    }
}
