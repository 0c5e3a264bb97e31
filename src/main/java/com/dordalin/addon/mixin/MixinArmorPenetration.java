/*
 * Lowers the armor used when a living entity absorbs damage, by a penetration fraction taken from
 * attributes of the attacking player, or of the player who owns an attacking tamed animal. The
 * redirect reads "attributeId=multiplier" entries from the common config and sums each attribute
 * value times its multiplier. It clamps the sum to 0..1 and scales the armor by what remains.
 */
package com.dordalin.addon.mixin;

import com.dordalin.addon.AddonConfig;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LivingEntity.class)
public abstract class MixinArmorPenetration {

    /**
     * The int returned replaces the armor value read inside getDamageAfterArmorAbsorb.
     */
    @Redirect(
            method = "getDamageAfterArmorAbsorb",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;getArmorValue()I")
    )
    private int modifyArmorValue(LivingEntity target, DamageSource source, float amount) {
        int originalArmor = target.m_21230_();
        // Remains null when no player is behind the attack, and in that case the armor is returned
        // unchanged.
        Player attributeSourcePlayer = null;

        // Cari Player (Langsung atau Owner dari Minion)
        if (source.m_7639_() instanceof Player player) {
            attributeSourcePlayer = player;
        } else if (source.m_7639_() instanceof TamableAnimal summon) {
            if (summon.m_269323_() instanceof Player owner) {
                attributeSourcePlayer = owner;
            }
        }

        if (attributeSourcePlayer != null) {
            double totalPenetrationPercent = 0.0;

            // Baca dari Config
            List<? extends String> penAttributes = AddonConfig.COMMON.armorPenetrationAttributes.get();

            for (String entry : penAttributes) {
                // Only entries that split into exactly two parts are used, so "a=b=c" and "a=" are
                // skipped.
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    // A non-numeric multiplier or an id that ResourceLocation rejects throws here,
                    // and only that entry is dropped.
                    try {
                        String attrId = parts[0];
                        double multiplier = Double.parseDouble(parts[1]);

                        ResourceLocation loc = new ResourceLocation(attrId);

                        if (ForgeRegistries.ATTRIBUTES.containsKey(loc)) {
                            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(loc);
                            if (attribute != null) {
                                AttributeInstance instance = attributeSourcePlayer.m_21051_(attribute);
                                if (instance != null) {
                                    // For example, an attribute value of 25 with multiplier 0.01
                                    // adds 0.25.
                                    totalPenetrationPercent += instance.m_22135_() * multiplier;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Ignore format error
                    }
                }
            }

            // A sum of 1.3 becomes 1.0, which leaves 0 armor, and a negative sum cannot raise
            // armor.
            if (totalPenetrationPercent > 1.0) totalPenetrationPercent = 1.0;
            if (totalPenetrationPercent < 0.0) totalPenetrationPercent = 0.0;

            // The cast truncates: armor 20 at 0.25 gives 15, and armor 7 at 0.1 gives 6.3, which
            // becomes 6.
            int finalArmor = (int)(originalArmor * (1.0 - totalPenetrationPercent));

            if (AddonConfig.COMMON.debugMode.get() && totalPenetrationPercent > 0.0) {
                // This name may be the tamed animal, while the second name logged is its owner.
                String attackerName = source.m_7639_().m_7755_().getString();
                System.out.println(String.format("[Armor Pen] Attacker: %s | Source: %s | Armor: %d -> %d (Pen: %.1f%%)",
                        attackerName,
                        attributeSourcePlayer.m_7755_().getString(),
                        originalArmor,
                        finalArmor,
                        totalPenetrationPercent * 100));
            }

            return finalArmor;
        }

        return originalArmor;
    }
}
