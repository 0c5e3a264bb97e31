// Stand-in for Forge: posted when an entity's held or worn items change.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingEquipmentChangeEvent extends LivingEvent {
    public LivingEquipmentChangeEvent(LivingEntity entity) {
        super(entity);
    }
}
