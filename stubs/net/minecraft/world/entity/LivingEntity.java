// Stand-in for Minecraft: a living entity with attributes and items in hand.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;
    /**
     * An attribute exists only after setAttribute, whereas Minecraft fills each entity's defaults
     * from its type.
     */
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    public LivingEntity(Level level) {
        super(level);
    }

    /** Gives the entity the attribute with this base value. */
    public void setAttribute(Attribute attribute, double baseValue) {
        attributes.put(attribute, new AttributeInstance(baseValue));
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public int m_21230_() {
        AttributeInstance armor = attributes.get(Attributes.f_22284_);
        return armor == null ? 0 : (int) Math.floor(armor.m_22135_());
    }
}
