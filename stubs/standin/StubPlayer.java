/* Stand-in for a player on the Paper server: everything the player gets is printed as a line that names them. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public final class StubPlayer implements Player {
    /** Permissions taken from this player; every other one is granted. */
    public final Set<String> denied = new HashSet<>();
    final boolean bedrock;
    boolean online = true;
    private final StubServer server;
    private final String name;
    private final UUID id;
    private final Inventory own;
    private InventoryView view;

    StubPlayer(StubServer server, String name, boolean bedrock) {
        this.server = server;
        this.name = name;
        this.bedrock = bedrock;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // This inventory has no holder, but on Paper a player's own inventory gives the player as
        // its holder.
        this.own = new StubInventory(null, 36, Component.text(name));
    }

    void say(String what) { server.out(name + " " + what); }

    /** The inventory view the player has open, or null. */
    public InventoryView view() { return view; }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public boolean isOnline() { return online; }
    /**
     * Every permission not in denied is granted, whereas Paper checks op status and permission
     * defaults.
     */
    @Override public boolean hasPermission(String permission) { return !denied.contains(permission); }
    @Override public void sendMessage(Component message) { say("message: " + StubServer.plain(message)); }

    @Override
    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        say("sound: " + sound + " " + volume + " " + pitch);
    }

    @Override
    public void playSound(Entity entity, String sound, float volume, float pitch) {
        say("sound: " + sound + " " + volume + " " + pitch);
    }

    /**
     * This is always the same point, x 0, y 64, z 0, whereas Paper gives the player's real
     * position.
     */
    @Override public Location getLocation() { return new Location(getWorld(), 0, 64, 0); }

    @Override
    public World getWorld() {
        return (particle, at, count, dx, dy, dz, extra) -> say("particle: " + particle + " x" + count + " at " + at);
    }

    /**
     * Unlike Paper, this fires no InventoryOpenEvent.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView() {
            @Override public Inventory getTopInventory() { return inventory; }
            @Override public Inventory getBottomInventory() { return own; }
            @Override public HumanEntity getPlayer() { return StubPlayer.this; }
        };
        say("opened: " + inventory);
        return view;
    }

    /**
     * Unlike Paper, this fires no InventoryCloseEvent.
     */
    @Override
    public void closeInventory() {
        if (view == null) return;
        view = null;
        say("closed the inventory");
    }
}
