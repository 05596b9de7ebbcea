/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit.inventory;

public interface Inventory {
    InventoryHolder getHolder();
    int getSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack item);
}
