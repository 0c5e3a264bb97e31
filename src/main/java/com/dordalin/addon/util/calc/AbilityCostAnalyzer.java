/*
 * Classifies how an ability charges its cost (not at all, once on activation, once per triggered
 * attack, or as a drain over time), based on its activation type and attack interfaces. It also
 * reads its actual cost for an owner. Each is-helper reruns getCostType, so the helpers always
 * agree with it.
 */
package com.dordalin.addon.util.calc;

import net.minecraft.world.entity.LivingEntity;

import radon.jujutsu_kaisen.ability.base.Ability;

public class AbilityCostAnalyzer {

    public enum CostType {
        NONE,           // 0 Cost
        INSTANT_ACTIVE, // Instant cost on activation
        INSTANT_TRIGGERED, // Attack trigger (Instant Cost)
        CONTINUOUS      // Drain over time
    }

    public static CostType getCostType(Ability ability, LivingEntity owner) {
        if (ability == null) return CostType.NONE;

        Ability.ActivationType type = ability.getActivationType(owner);
        // If the owner-specific lookup yields null, this falls back to the owner-independent
        // activation type.
        if (type == null) type = ability.getActivationType(null);

        if (type == null) return CostType.NONE;

        switch (type) {
            case INSTANT: return CostType.INSTANT_ACTIVE;
            case DOMAIN:  return CostType.INSTANT_ACTIVE;
            case CHANNELED:
                return CostType.INSTANT_ACTIVE;

            // A toggled ability that also implements IAttack or ITenShadowsAttack counts as paying
            // per hit; any other toggled ability drains continuously.
            case TOGGLED:
                if (ability instanceof Ability.IAttack) return CostType.INSTANT_TRIGGERED;
                if (ability instanceof Ability.ITenShadowsAttack) return CostType.INSTANT_TRIGGERED;

                return CostType.CONTINUOUS;

            // Any remaining activation type is treated as costless.
            default:
                return CostType.NONE;
        }
    }

    public static float getRealCost(Ability ability, LivingEntity owner) {
        // A missing ability or owner yields zero instead of calling getRealCost.
        if (ability == null || owner == null) return 0f;
        return ability.getRealCost(owner);
    }

    public static boolean isContinuous(Ability ability, LivingEntity owner) {
        return getCostType(ability, owner) == CostType.CONTINUOUS;
    }

    public static boolean isInstant(Ability ability, LivingEntity owner) {
        return getCostType(ability, owner) == CostType.INSTANT_ACTIVE;
    }

    public static boolean isTriggered(Ability ability, LivingEntity owner) {
        return getCostType(ability, owner) == CostType.INSTANT_TRIGGERED;
    }
}
