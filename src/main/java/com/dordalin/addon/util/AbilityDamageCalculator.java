/*
 * Turns a player's hit from an ability into damage. A heavenly restriction melee hit is rebuilt
 * from the attributes, and other hits scale the incoming amount by the melee or technique setting.
 * The result is then combined with an external factor from DamageUtil, which is cached per player
 * and ability until clearCache drops the player, so config changes reach that player only after
 * the cache is cleared.
 */
package com.dordalin.addon.util;

import com.dordalin.addon.AddonConfig;
import com.dordalin.addon.DamageUtil;
import com.dordalin.addon.ModEventHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import radon.jujutsu_kaisen.ability.base.Ability;
import radon.jujutsu_kaisen.capability.data.sorcerer.ISorcererData;
import radon.jujutsu_kaisen.capability.data.sorcerer.SorcererDataHandler;
import radon.jujutsu_kaisen.capability.data.sorcerer.Trait;

public class AbilityDamageCalculator {

    // External factor per player and ability, dropped at the end of the player's tick
    private static final Map<UUID, Map<Ability, Float>> EXTRA_FACTOR_CACHE = new HashMap<>();

    public static float calculateDamage(Ability ability, Player player, LivingEntity target, float original, boolean isMelee) {
        float damage;
        if (isMelee && isHeavenlyRestricted(player)) {
            // Heavenly restriction melee is recomputed from the attributes, which loses the
            // vanilla crit, so this hit's crit multiplier is applied again.
            damage = HeavenlyRestrictionUtil.calculateBaseMeleeDamage(player)
                    * ModEventHandler.vanillaCritCache.getOrDefault(player.m_20148_(), 1.0F);
        } else if (isMelee) {
            damage = (float) (original * AddonConfig.COMMON.sorcererMeleeMultiplier.get());
        } else {
            damage = (float) (original * AddonConfig.COMMON.sorcererTechniqueMultiplier.get());
        }

        // A null ability is a valid key here; the extra-damage test shows that getExtraDamage
        // gives 1.0 for it.
        float factor = EXTRA_FACTOR_CACHE.computeIfAbsent(player.m_20148_(), id -> new HashMap<>())
                .computeIfAbsent(ability, key -> DamageUtil.getExtraDamage(key, player));
        if (AddonConfig.COMMON.useAdditiveExternalAttributes.get()) {
            // Example with an original of 5, a technique multiplier of 3 and a factor of 2:
            // additive gives 15 + 5 * 1 = 20, multiplicative gives 15 * 2 = 30.
            return damage + original * (factor - 1.0F);
        }
        return damage * factor;
    }

    public static void clearCache(UUID playerId) {
        EXTRA_FACTOR_CACHE.remove(playerId);
    }

    private static boolean isHeavenlyRestricted(Player player) {
        ISorcererData cap = player.getCapability(SorcererDataHandler.INSTANCE).resolve().orElse(null);
        return cap != null && cap.hasTrait(Trait.HEAVENLY_RESTRICTION);
    }
}
