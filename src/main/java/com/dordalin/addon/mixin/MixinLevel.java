package com.dordalin.addon.mixin;

import com.dordalin.addon.util.AbilityContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import radon.jujutsu_kaisen.ability.base.Ability;

@Mixin(ServerLevel.class)
public class MixinLevel {

    /**
     * 모든 엔티티가 월드에 스폰될 때 실행됩니다.
     * 현재 AbilityContext에 스킬 정보가 있다면 그 스킬의 클래스명을 엔티티 태그에 저장합니다.
     */
    @Inject(method = "addFreshEntity", at = @At("HEAD"))
    public void onAddEntity(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // 1. 현재 발동된 스킬 정보가 있는지 확인
        Ability ability = AbilityContext.get();
        // Tags are written only while an ability context is set. This runs at HEAD, before the
        // spawn itself, and replaces any earlier source tag.
        if (ability != null) {
            // 2. 스킬이 있다면, 그 클래스의 단축 이름을 엔티티 데이터에 저장
            entity.getPersistentData().m_128359_("jjk_addon_source", ability.getClass().getSimpleName());
        }
    }
}
