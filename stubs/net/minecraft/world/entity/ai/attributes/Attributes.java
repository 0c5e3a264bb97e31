// Stand-in for Minecraft: the vanilla attributes the mod and its host read.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /** minecraft:generic.attack_damage */
    public static final Attribute f_22281_ = new Attribute();
    /** minecraft:generic.attack_speed */
    public static final Attribute f_22283_ = new Attribute();
    /** minecraft:generic.armor */
    public static final Attribute f_22284_ = new Attribute();
}
