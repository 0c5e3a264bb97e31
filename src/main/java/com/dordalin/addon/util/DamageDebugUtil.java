package com.dordalin.addon.util;

import com.dordalin.addon.util.debug.DebugManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Debug chat lines for players who turned debug output on.
 */
public class DamageDebugUtil {

    // Damage dealt by each player during the current tick
    private static final Map<UUID, Float> TICK_DAMAGE = new HashMap<>();

    public static void accumulateDamage(Player player, float amount) {
        // The first hit adds the entry and later hits add to it, so hits of 3.0 and 4.5 give 7.5.
        TICK_DAMAGE.merge(player.m_20148_(), amount, Float::sum);
    }

    // Sends the tick's total as one line, then always clears it so it never carries over
    public static void flushTickDamage(Player player) {
        Float total = TICK_DAMAGE.remove(player.m_20148_());
        // A total collected for a player who no longer debugs is dropped without a message.
        if (total != null && DebugManager.isDebugging(player)) {
            player.m_213846_(Component.m_237110_("debug.jujutsu_addon.tick_damage", String.format("%.1f", total)));
        }
    }

    public static void logSimple(Player player, String category, String label, float before, float after) {
        // Sends nothing unless this player turned debug output on, whatever debugMode says.
        if (!DebugManager.isDebugging(player)) return;
        player.m_213846_(Component.m_237110_("debug.jujutsu_addon.simple", category, label,
                String.format("%.1f", before), String.format("%.1f", after)));
    }
}
