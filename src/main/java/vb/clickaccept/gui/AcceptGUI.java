/*
 * Builds the chest inventory that offers a receiver accept and cancel, from the trigger's GUI
 * settings with the ctx placeholders filled in. Its holder records the trigger id, the receiver
 * and the raw title, so other code can recognise the inventory as this prompt.
 */
package vb.clickaccept.gui;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import vb.clickaccept.config.GuiConfig;
import vb.clickaccept.config.TriggerConfig;
import vb.clickaccept.message.Messages;

/** Builds the chest GUI with the accept and cancel items, held by a {@link GUIIdentifier}. */
public final class AcceptGUI {
    private final Messages messages;

    public AcceptGUI(Messages messages) {
        this.messages = messages;
    }

    public Inventory build(int triggerId, TriggerConfig trigger, Player receiver, Map<String, String> ctx) {
        GuiConfig g = trigger.gui();
        Inventory inv = Bukkit.createInventory(new GUIIdentifier(triggerId, receiver.getUniqueId(), g.title()),
                g.size(), messages.parse(g.title(), ctx));
        // The cancel item is set after the accept item, so if both slots are equal the cancel item
        // is the one left.
        inv.setItem(g.acceptSlot(), item(g.acceptMaterial(), g.acceptName(), g.acceptLore(), ctx));
        inv.setItem(g.cancelSlot(), item(g.cancelMaterial(), g.cancelName(), g.cancelLore(), ctx));
        return inv;
    }

    private ItemStack item(String material, String name, List<String> lore, Map<String, String> ctx) {
        ItemStack item = new ItemStack(Material.matchMaterial(material));
        item.editMeta(meta -> {
            meta.displayName(messages.parse(name, ctx));
            meta.lore(lore.stream().map(line -> messages.parse(line, ctx)).toList());
        });
        return item;
    }
}
