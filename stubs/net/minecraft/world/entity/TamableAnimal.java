// Stand-in for Minecraft: an animal that may have an owner.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity {
    public LivingEntity owner;

    public TamableAnimal(Level level) {
        super(level);
    }

    public LivingEntity m_269323_() {
        return owner;
    }
}
