// Stand-in for Forge: posted when an entity is attacked, before invulnerability is checked.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Here the amount can be set, which Forge's attack event does not allow.
 */
public class LivingAttackEvent extends LivingHitEvent {
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity, source, amount);
    }
}
