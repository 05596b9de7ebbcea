package vb.clickaccept.gui;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marker {@link InventoryHolder} that lets the click handler identify which
 * trigger and receiver a GUI belongs to, by checking the holder of the
 * view's top inventory.
 */
public final class GUIIdentifier implements InventoryHolder {

    private final int triggerId;
    private final UUID receiverUuid;
    private final String titleTemplate;

    /**
     * triggerId keys into CommandPreprocessListener's trigger index; receiverUuid names the player
     * the GUI was built for.
     */
    public GUIIdentifier(int triggerId, UUID receiverUuid, String titleTemplate) {
        this.triggerId = triggerId;
        this.receiverUuid = receiverUuid;
        this.titleTemplate = titleTemplate;
    }

    public int triggerId() { return triggerId; }
    public UUID receiverUuid() { return receiverUuid; }
    public String titleTemplate() { return titleTemplate; }

    /**
     * Bukkit may call getInventory on a holder, so this marker must only be used where nothing
     * reads the inventory back.
     */
    @Override
    public Inventory getInventory() {
        // This holder is only used as a marker and keeps no inventory
        // reference, so any call here is unsupported.
        throw new UnsupportedOperationException(
                "GUIIdentifier is a marker holder; do not call getInventory()");
    }

    /** Convenience: resolves receiver to a live Player or null. */
    public Player receiver() {
        // Returns null when the receiver is offline.
        return Bukkit.getPlayer(receiverUuid);
    }
}
