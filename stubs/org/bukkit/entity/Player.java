/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit.entity;

import org.bukkit.Sound;

public interface Player extends HumanEntity {
    boolean isOnline();
    void playSound(Entity entity, Sound sound, float volume, float pitch);
    void playSound(Entity entity, String sound, float volume, float pitch);
}
