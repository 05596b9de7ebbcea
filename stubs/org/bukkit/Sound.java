/* Stand-in for the Paper (Bukkit) API: only the members that ClickAccept and the stand-in server call. */
package org.bukkit;

public enum Sound { ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO, BLOCK_NOTE_BLOCK_PLING }
