/*
 * Plays a cue's sound and particle effect on one player, first resolving each configured name to
 * an enum constant. A sound name with no matching constant is retried as a lowercase string key.
 * An unmatched particle name is logged and skipped, and a platform call that fails only logs a
 * warning.
 */
package vb.clickaccept.cues;

import java.util.Locale;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import vb.clickaccept.config.CueConfig;

/**
 * Plays a configured sound + particle on a player. All operations are
 * defensive: unknown names and failures are logged and skipped.
 */
public final class Cues {

    private final Logger logger;

    public Cues(Logger logger) {
        this.logger = logger;
    }

    /**
     * Returns early for a null player, null cue or empty cue; an unknown particle ends the method
     * only after any sound has played.
     */
    public void play(Player target, CueConfig cue) {
        if (target == null || cue == null || cue.isEmpty()) return;

        if (cue.hasSound()) {
            Sound sound = matchEnum(Sound.class, cue.sound());
            if (sound != null) {
                try {
                    target.playSound(target, sound, cue.volume(), cue.pitch());
                } catch (Throwable t) {
                    logger.warning("Failed to play Sound '" + cue.sound() + "': " + t);
                }
            } else {
                // Example: CUSTOM_DING becomes the key custom.ding.
                String key = cue.sound().toLowerCase(Locale.ROOT).replace('_', '.');
                try {
                    target.playSound(target, key, cue.volume(), cue.pitch());
                } catch (Throwable ex) {
                    logger.warning("Unknown sound '" + cue.sound() + "': " + ex.getMessage());
                }
            }
        }

        if (cue.hasParticle()) {
            Particle p = matchEnum(Particle.class, cue.particle());
            if (p == null) {
                logger.warning("Unknown particle '" + cue.particle() + "'");
                return;
            }
            // Lifts the spawn point 1.6 above the player's location.
            Location loc = target.getLocation().add(0, 1.6, 0);
            try {
                target.getWorld().spawnParticle(p, loc, cue.particleCount(), 0.3, 0.4, 0.3, 0.01);
            } catch (Throwable ex) {
                logger.warning("Could not spawn particle '" + cue.particle() + "': " + ex.getMessage());
            }
        }
    }

    /**
     * Tries an upper-case exact lookup, then a case-insensitive scan; null, blank or unmatched
     * names yield null.
     */
    private static <E extends Enum<E>> E matchEnum(Class<E> type, String name) {
        if (name == null || name.isBlank()) return null;
        E[] constants = type.getEnumConstants();
        if (constants == null) return null;
        try {
            return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            for (E e : constants) {
                if (e.name().equalsIgnoreCase(name)) return e;
            }
            return null;
        }
    }
}
