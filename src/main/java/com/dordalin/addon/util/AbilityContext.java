package com.dordalin.addon.util;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import radon.jujutsu_kaisen.ability.AbilityTriggerEvent;
import radon.jujutsu_kaisen.ability.base.Ability;

/**
 * The ability now running on this thread, set between the base mod's AbilityTriggerEvent.Pre and
 * Post, so damage and spawned entities can be traced back to it.
 */
@Mod.EventBusSubscriber(modid = "jujutsu_addon")
public class AbilityContext {

    /**
     * Per thread, so an ability running on one thread is never seen by damage handled on another.
     */
    private static final ThreadLocal<Ability> CURRENT = new ThreadLocal<>();

    public static Ability get() {
        return CURRENT.get();
    }

    @SubscribeEvent
    public static void onAbilityPre(AbilityTriggerEvent.Pre event) {
        CURRENT.set(event.getAbility());
    }

    @SubscribeEvent
    public static void onAbilityPost(AbilityTriggerEvent.Post event) {
        // After Post, get() returns null again. A Pre without a matching Post leaves the ability
        // set on that thread.
        CURRENT.remove();
    }
}
