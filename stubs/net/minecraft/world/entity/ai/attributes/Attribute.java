// Stand-in for Minecraft: an attribute type, such as attack damage.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
