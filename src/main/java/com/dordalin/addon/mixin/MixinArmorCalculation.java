/*
 * Lowers the armor value that LivingEntity's getDamageAfterArmorAbsorb reads, by redirecting its
 * getArmorValue call to modifyArmorValue. The attacker comes from the entity that m_7639_ returns
 * on the damage source. When SoulDamageUtil approves true damage for that attacker, a configured
 * fraction of the armor is removed. After that, a flat amount built from the configured attributes
 * of the attacking player, or of a tamable attacker's Player from m_269323_, is subtracted.
 */
package com.dordalin.addon.mixin;

import com.dordalin.addon.AddonConfig;
import com.dordalin.addon.util.SoulDamageUtil;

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
public abstract class MixinArmorCalculation {

    @Redirect(
            method = "getDamageAfterArmorAbsorb",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;getArmorValue()I"
            )
    )
    private int modifyArmorValue(LivingEntity target, DamageSource source, float amount) {
        // 1. 방어력이 없으면 그대로 0 반환
        int currentArmor = target.m_21230_();
        // Zero or negative armor returns 0 at once, so no config or registry lookups run.
        if (currentArmor <= 0) return 0;

        LivingEntity attacker = null;
        Player attributeSourcePlayer = null;

        // A tamable attacker with no Player from m_269323_ keeps attributeSourcePlayer null, so it
        // can get the fractional cut but not the flat penetration.
        if (source.m_7639_() instanceof Player player) {
            attacker = player;
            attributeSourcePlayer = player;
        } else if (source.m_7639_() instanceof TamableAnimal summon) {
            attacker = summon;
            if (summon.m_269323_() instanceof Player owner) {
                attributeSourcePlayer = owner;
            }
        } else if (source.m_7639_() instanceof LivingEntity living) {
            attacker = living;
        }

        // 불리언 대신 비율값(0.0~1.0)을 가져옵니다. 기본값은 0.0
        double percentBypass = 0.0;
        if (attacker != null && SoulDamageUtil.shouldApplyTrueDamage(source, attacker)) {
            percentBypass = AddonConfig.COMMON.enableSoulTrueDamage.get();
        }

        // 0~1 사이의 값만 허용 (안전장치)
        percentBypass = Math.max(0.0, Math.min(1.0, percentBypass));

// 방어력 수치 직접 깎기
// 비율이 0.1(10%)이라면, 현재 방어력의 10%를 제거
        if (percentBypass > 0.001) {
            // With armor 20 and a fraction of 0.25, (int)(20 * 0.75) gives 15, truncating toward
            // zero.
            currentArmor = (int)(currentArmor * (1.0 - percentBypass));
        }

        // 그 다음 관통력 적용
        if (currentArmor <= 0) return 0;

        // 2. config 기반 상세 방어력 관통 ("속성ID=배율" 형식, 플레이어 속성값 * 배율만큼 고정 차감)
        double flatPenetrationValue = 0.0;
        if (attributeSourcePlayer != null) {
            List<? extends String> penAttributes = AddonConfig.COMMON.armorPenetrationAttributes.get();
            for (String entry : penAttributes) {
                // An entry needs exactly one "=" to be used; a bad number or id throws and only
                // that entry is skipped.
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    try {
                        String attrId = parts[0];
                        double multiplier = Double.parseDouble(parts[1]);

                        ResourceLocation loc = new ResourceLocation(attrId);
                        if (ForgeRegistries.ATTRIBUTES.containsKey(loc)) {
                            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(loc);
                            if (attribute != null) {
                                AttributeInstance instance = attributeSourcePlayer.m_21051_(attribute);
                                if (instance != null) {
                                    flatPenetrationValue += instance.m_22135_() * multiplier;
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }
            }
        }

        // Negative multipliers can lower the sum; a total of zero or less leaves armor unchanged.
        if (flatPenetrationValue > 0) {
            // With armor 15 and a penetration of 3.5, 11.5 truncates to 11; the floor is 0.
            currentArmor = (int) Math.max(0, currentArmor - flatPenetrationValue);
        }

        return currentArmor;
    }
}
