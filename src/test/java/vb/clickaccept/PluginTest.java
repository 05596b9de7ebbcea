/*
 * Checks that loading from plugin.yml writes the default config.yml into plugins/ClickAccept, logs
 * one loaded trigger entry and matches "/tpa Bob" to the tpa trigger.
 */
package vb.clickaccept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

    @Test
    void enablesFromPluginYmlWritesConfigAndLoadsTpa() throws Exception {
        start(false, null);
        assertTrue(new File(folder, "plugins/ClickAccept/config.yml").isFile());
        assertTrue(saw("[ClickAccept] INFO: Loaded 1 trigger entries."));
        assertEquals("tpa", plugin.config().triggers().match("/tpa Bob").trigger().commands().get(0));
    }
}
