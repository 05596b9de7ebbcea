/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit;

public interface World {
    void spawnParticle(Particle particle, Location location, int count,
                       double offsetX, double offsetY, double offsetZ, double extra);
}
