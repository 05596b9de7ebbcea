/* Stand-in for an inventory on the Paper server. */
package standin;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public final class StubInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public StubInventory(InventoryHolder holder, int size, Component title) {
        // Sizes above 54 pass this check here, while Paper rejects any chest size outside 9 to 54
        // slots.
        if (size <= 0 || size % 9 != 0) throw new IllegalArgumentException("Chest size must be a multiple of 9, got " + size);
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override public InventoryHolder getHolder() { return holder; }
    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /** The title, then each item: slot, material, "name" and lore lines. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(StubServer.plain(title));
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) continue;
            var meta = items[i].getItemMeta();
            sb.append(" | ").append(i).append(' ').append(items[i].getType())
              .append(" \"").append(StubServer.plain(meta.displayName())).append('"');
            if (meta.lore() != null) meta.lore().forEach(l -> sb.append(" / ").append(StubServer.plain(l)));
        }
        return sb.toString();
    }
}
