/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit.inventory;

import java.util.List;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final Meta meta = new Meta();

    public ItemStack(Material type) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
    }

    public Material getType() { return type; }
    /**
     * Here getItemMeta hands back the item's own live meta, so changes stick without setItemMeta;
     * on Paper it returns a copy.
     */
    public ItemMeta getItemMeta() { return meta; }

    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        consumer.accept(meta);
        return true;
    }

    private static final class Meta implements ItemMeta {
        private Component name;
        private List<Component> lore;

        @Override public Component displayName() { return name; }
        @Override public void displayName(Component name) { this.name = name; }
        @Override public List<Component> lore() { return lore; }
        @Override public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    }
}
