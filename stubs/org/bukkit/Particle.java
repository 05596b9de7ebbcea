/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit;

public enum Particle { HAPPY_VILLAGER, ANGRY_VILLAGER, NOTE, HEART }
