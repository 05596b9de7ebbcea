/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit;

import java.util.Locale;

public enum Material {
    LIME_WOOL, RED_WOOL, LIME_CONCRETE, RED_CONCRETE, EMERALD_BLOCK, REDSTONE_BLOCK, PAPER, BARRIER;

    /** The constant of that name in any case, with or without the minecraft: prefix; null for none. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "");
        for (Material m : values()) {
            if (m.name().equals(key)) return m;
        }
        return null;
    }
}
