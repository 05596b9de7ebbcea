/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StubInventory;
import standin.StubServer;

public final class Bukkit {
    private static StubServer server;

    private Bukkit() {}

    /**
     * Replaces the server on every call, unlike Bukkit, which refuses a second setServer.
     */
    public static void setServer(StubServer s) { server = s; }

    public static Player getPlayerExact(String name) { return server.player(name); }
    public static Player getPlayer(UUID id) { return server.player(id); }
    public static BukkitScheduler getScheduler() { return server; }
    public static PluginManager getPluginManager() { return server; }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatch(sender, commandLine);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StubInventory(owner, size, title);
    }
}
