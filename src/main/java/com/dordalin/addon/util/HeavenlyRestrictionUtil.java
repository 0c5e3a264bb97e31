package com.dordalin.addon.util;

import com.dordalin.addon.AddonConfig;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import radon.jujutsu_kaisen.capability.data.sorcerer.ISorcererData;

public class HeavenlyRestrictionUtil {

    // 1. 공격 속도 기반 배율 계산
    public static float getEffectiveSpeed(Player player, ISorcererData cap) {
        // A speed below 4.0 is raised to 4.0, so the result is never less than 1.3. A speed of 6.0
        // gives 1.5.
        double totalSpeed = player.m_21133_(Attributes.f_22283_);

        // 최소 4.0을 기준으로 삼음
        double effectiveSpeed = Math.max(4.0, totalSpeed);

        // 1.0을 넘는 만큼 0.1씩 배율 증가
        return (float)(1.0 + (effectiveSpeed - 1.0) * 0.1);
    }

    // 2. 연격(Playful Cloud)용 순수 보너스 계산
// 공격력에 설정된 계수를 곱한 추가 데미지를 반환합니다.
    public static float getPlayfulCloudFlatBonus(Player player) {
        double totalAtk = player.m_21133_(Attributes.f_22281_);
        // Same config ratio as the base melee damage, but without the speed factor.
        double multiplier = AddonConfig.COMMON.hrMeleeMultiplier.get();
        return (float) (totalAtk * multiplier);
    }

    // 3. 기본 근접 데미지 계산
    public static float calculateBaseMeleeDamage(Player player) {
        // 설정된 계수를 적용
        double totalAtk = player.m_21133_(Attributes.f_22281_);
        double hrRatio = AddonConfig.COMMON.hrMeleeMultiplier.get();

        // 플레이어 공격 속도에 따른 추가 배율 적용
        double speed = player.m_21133_(Attributes.f_22283_);
        // Same speed factor as getEffectiveSpeed. For example, attack 10, ratio 2 and speed 4 give
        // 10 * 2 * 1.3 = 26.
        double effectiveSpeed = Math.max(4.0, speed);
        double speedMod = 1.0 + (effectiveSpeed - 1.0) * 0.1;

        // 최종: 공격력 * 계수 * 속도보정
        return (float) (totalAtk * hrRatio * speedMod);
    }
}
