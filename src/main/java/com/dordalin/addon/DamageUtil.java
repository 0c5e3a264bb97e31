/*
 * Computes a float damage multiplier for a skill object and a player from two config lists of
 * key=value strings. First, each matching skill entry multiplies the result by its factor. Then
 * each attribute entry with a positive scale multiplies it by one plus the player's attribute
 * value times that scale.
 */
package com.dordalin.addon;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class DamageUtil {

    /**
     * Returns 1.0 when either argument is null, and stays at 1.0 when no entry applies.
     */
    public static float getExtraDamage(Object skillObject, Player player) {
        if (skillObject == null || player == null)
            return 1.0f;
        double multiplier = 1.0;
        String objectName = skillObject.getClass().getName();
        String simpleName = skillObject.getClass().getSimpleName();
        List<? extends String> skillMultipliers = AddonConfig.COMMON.skillMultipliers.get();
        for (String entry : skillMultipliers) {
            String[] parts = entry.split("=");
            if (parts.length == 2) {
                String skillKey = parts[0];
                // A key matches as a substring of the fully qualified class name or as the exact
                // simple name, so several entries can stack. Entries without exactly one '=', or
                // with an unparsable factor, are skipped.
                if (objectName.contains(skillKey) || simpleName.equals(skillKey)) {
                    try {
                        multiplier *= Double.parseDouble(parts[1]);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        List<? extends String> extraAttributes = AddonConfig.COMMON.extraAttributeScaling.get();
        for (String entry : extraAttributes) {
            String[] parts = entry.split("=");
            if (parts.length == 2) {
                String attrId = parts[0];
                double scaleFactor = 0.0;
                try {
                    scaleFactor = Double.parseDouble(parts[1]);
                } catch (NumberFormatException e) {
                    continue;
                }
                // Zero or negative scales skip the entry.
                if (scaleFactor > 0) {
                    // Any exception here, such as a malformed resource id, drops only this entry.
                    try {
                        ResourceLocation loc = new ResourceLocation(attrId);
                        if (ForgeRegistries.ATTRIBUTES.containsKey(loc)) {
                            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(loc);
                            if (attribute != null) {
                                AttributeInstance instance = player
                                        .m_21051_(attribute);
                                if (instance != null) {
                                    double attrValue = instance.m_22135_();
                                    if (attrValue > 0) {
                                        // For example, value 4 with scale 0.25 gives a factor of 1
                                        // + 4 * 0.25 = 2.0.
                                        multiplier *= (1.0 + (attrValue * scaleFactor));
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return (float) multiplier;
    }
}
