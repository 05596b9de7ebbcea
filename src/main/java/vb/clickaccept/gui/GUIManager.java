package vb.clickaccept.gui;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;

/**
 * Central registry + {@link InventoryClickEvent} dispatcher for ClickAccept
 * GUIs.
 */
public final class GUIManager implements Listener {

    private final Plugin plugin;
    /**
     * Holds one marker per player UUID; opening another GUI replaces the earlier marker.
     */
    private final Map<UUID, GUIIdentifier> openGuis = new ConcurrentHashMap<>();
    private volatile BiConsumer<GUIIdentifier, InventoryClickEvent> clickHandler;

    public GUIManager(Plugin plugin) {
        this.plugin = plugin;
    }

    public void setClickHandler(BiConsumer<GUIIdentifier, InventoryClickEvent> handler) {
        this.clickHandler = handler;
    }

    public void open(Player player, Inventory inv, GUIIdentifier marker) {
        // The marker is stored before the inventory opens, so it is already registered by the time
        // the open completes.
        openGuis.put(player.getUniqueId(), marker);
        player.openInventory(inv);
    }

    public boolean hasOpen(Player player) {
        return openGuis.containsKey(player.getUniqueId());
    }

    public GUIIdentifier markerFor(Player player) {
        return openGuis.get(player.getUniqueId());
    }

    /**
     * Routes click events figuring out the GUI by its holder, then forwards to
     * the configured handler. The event is always cancelled for a GUI view so
     * players cannot steal items.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent e) {
        Inventory top = e.getView().getTopInventory();
        // Click routing reads the holder of the top inventory, not openGuis. A view counts as ours
        // only when its holder is a GUIIdentifier.
        if (top == null) return;

        InventoryHolder holder = top.getHolder();
        if (!(holder instanceof GUIIdentifier marker)) return;

        // Always cancel: our GUI is informational.
        e.setCancelled(true);
        // Because the click is cancelled first, clicks in the player's own inventory are blocked
        // too, which stops shift-clicking items into the GUI. The clicked inventory is null for
        // clicks outside the window.
        if (e.getClickedInventory() == null) return;
        // Only clicks that land inside our top-level GUI are forwarded.
        if (!e.getClickedInventory().equals(top)) return;

        if (clickHandler != null) {
            try {
                clickHandler.accept(marker, e);
            } catch (Throwable t) {
                plugin.getLogger().warning("GUI click handler threw: " + t);
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent e) {
        Inventory top = e.getView().getTopInventory();
        if (top == null) return;
        if (!(top.getHolder() instanceof GUIIdentifier)) return;
        // Raw slots below the top size belong to the GUI; with a 27-slot GUI that is 0–26. Drags
        // that stay in the player's own inventory are allowed.
        if (e.getRawSlots().stream().anyMatch(s -> s < top.getSize())) {
            e.setCancelled(true);
        }
    }

    // openGuis entries are only removed when the player quits.
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Since entries are only removed here, hasOpen and markerFor stay true after the GUI is
        // closed.
        openGuis.remove(e.getPlayer().getUniqueId());
    }
}
