package com.dordalin.addon.util;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import radon.jujutsu_kaisen.item.cursed_tool.SplitSoulKatanaItem;

public class SoulDamageUtil {

    /**
     * Soul damage is a Split Soul Katana hit: the damage type names it, or the attacker holds the
     * katana in its main hand.
     */
    public static boolean shouldApplyTrueDamage(DamageSource source, LivingEntity attacker) {
        String msgId = source.m_19385_();
        // The message id alone is enough, even when the attacker holds no katana.
        if (msgId != null && msgId.contains("split_soul_katana")) return true;
        // Only the main hand counts; with a null attacker only the id check above can match.
        return attacker != null && attacker.m_21205_().m_41720_() instanceof SplitSoulKatanaItem;
    }
}
