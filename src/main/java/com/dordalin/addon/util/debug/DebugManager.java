package com.dordalin.addon.util.debug;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Which players asked for debug output with /jjkaddon debug. It is kept per player, apart from the
 * server-wide debugMode setting.
 */
public class DebugManager {

    /**
     * Kept in memory and keyed by UUID; an entry leaves only through setDebugging(false).
     */
    private static final Set<UUID> DEBUGGING = new HashSet<>();

    public static void setDebugging(ServerPlayer player, boolean enabled) {
        // Adding an id twice or removing an absent one leaves the set as it was.
        if (enabled) DEBUGGING.add(player.m_20148_());
        else DEBUGGING.remove(player.m_20148_());
    }

    public static boolean isDebugging(Player player) {
        return DEBUGGING.contains(player.m_20148_());
    }
}
