// Stand-in for Forge: the vanilla registries the mod reads.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ForgeRegistries {
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>();

    static {
        // Only these three vanilla attributes are held.
        ATTRIBUTES.register(new ResourceLocation("generic.attack_damage"), Attributes.f_22281_);
        ATTRIBUTES.register(new ResourceLocation("generic.attack_speed"), Attributes.f_22283_);
        ATTRIBUTES.register(new ResourceLocation("generic.armor"), Attributes.f_22284_);
    }
}
