package vb.clickaccept.config;

/** A sound and a particle burst played on a player; either may be left out (null or blank). */
public record CueConfig(String sound, float volume, float pitch, String particle, int particleCount) {

    /** No sound, no particle; its volume, pitch and count are the fallbacks for a cue that omits them. */
    public static final CueConfig EMPTY = new CueConfig(null, 1.0f, 1.0f, null, 10);

    public boolean hasSound()    { return sound != null && !sound.isBlank(); }
    public boolean hasParticle() { return particle != null && !particle.isBlank(); }
    public boolean isEmpty()     { return !hasSound() && !hasParticle(); }
}
