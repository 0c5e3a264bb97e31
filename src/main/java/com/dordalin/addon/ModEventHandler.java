/*
 * Adjusts combat for a player addon through Forge event listeners that the annotation registers
 * automatically. The crit listener stores a per-entity multiplier in vanillaCritCache, and the
 * player-tick listener clears it at the end of each tick, along with the AbilityDamageCalculator
 * cache and the debug damage totals. The hurt listener picks out scalable damage and resolves its
 * ability, either from AbilityContext or by searching the ability registry with findAbility. It
 * then rescales the amount through AbilityDamageCalculator and applies an optional PvP multiplier.
 * Other listeners zero or lower invulnerability frames and add or remove a Playful Cloud attack
 * modifier.
 */
package com.dordalin.addon;

import com.dordalin.addon.util.AbilityContext;
import com.dordalin.addon.util.AbilityDamageCalculator;
import com.dordalin.addon.util.DamageDebugUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

import radon.jujutsu_kaisen.ability.base.Ability;
import radon.jujutsu_kaisen.capability.data.sorcerer.ISorcererData;
import radon.jujutsu_kaisen.capability.data.sorcerer.SorcererDataHandler;
import radon.jujutsu_kaisen.capability.data.sorcerer.Trait;
import radon.jujutsu_kaisen.item.JJKItems;
import radon.jujutsu_kaisen.item.cursed_tool.PlayfulCloudItem;
import radon.jujutsu_kaisen.item.cursed_tool.SplitSoulKatanaItem;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

@Mod.EventBusSubscriber(modid = "jujutsu_addon")
public class ModEventHandler {

    /**
     * Cached on first successful lookup in setIframe; while it stays null, each call tries the
     * lookup again.
     */
    private static Field hurtResistantTimeField;
    /**
     * A fixed UUID lets onEquipmentChange find and remove the modifier it added, so the bonus is
     * never applied twice.
     */
    private static final UUID PLAYFUL_CLOUD_MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-1234-56789abcdef0");

    // Critical-hit damage multiplier per entity, cleared at the end of each player tick. Crit
    // events also fire on the client thread, which shares this map in single player.
    public static final Map<UUID, Float> vanillaCritCache = new ConcurrentHashMap<>();

    // Captures the critical multiplier of the current hit
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCriticalHit(CriticalHitEvent event) {
        // Entries are keyed by the entity UUID, so a later crit by the same entity in the same
        // tick replaces the earlier value.
        if (event.getEntity() != null) {
            // Not a vanilla crit and not forced by the event result: store a neutral 1.0 multiplier
            if (!event.isVanillaCritical() && event.getResult() != Event.Result.ALLOW) {
                vanillaCritCache.put(event.getEntity().m_20148_(), 1.0F);
            } else {
                // Otherwise, capture the event's damage multiplier
                vanillaCritCache.put(event.getEntity().m_20148_(), event.getDamageModifier());
            }
        }
    }

    /**
     * LOWEST priority means the recorded amount is the one left after other listeners of this
     * event have changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    @SuppressWarnings("deprecation")
    public static void onLivingDamage(LivingDamageEvent event) {
        // Only runs in debug mode, and only for damage whose source's m_7639_ is a Player. Hits
        // within one tick are summed until onPlayerTick flushes them.
        if (!AddonConfig.COMMON.debugMode.get()) return;
        if (event.getSource().m_7639_() instanceof Player player) {
            DamageDebugUtil.accumulateDamage(player, event.getAmount());
        }
    }

    // Flush accumulated debug damage and clear per-tick caches
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick, in the END phase and only when the level's f_46443_ flag is
        // false. Clearing here keeps crit and calculator values from one tick from leaking into
        // the next.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            DamageDebugUtil.flushTickDamage(event.player);
            AbilityDamageCalculator.clearCache(event.player.m_20148_());
            vanillaCritCache.remove(event.player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // The whole state is recomputed from the current equipment on every slot change, so
        // running this repeatedly is harmless.
        if (!(event.getEntity() instanceof Player player)) return;

        AttributeInstance attackAttribute = player.m_21051_(Attributes.f_22281_);
        if (attackAttribute == null) return;

        ItemStack mainHandItem = player.m_21205_();
        boolean isHoldingPlayfulCloud = !mainHandItem.m_41619_() && mainHandItem.m_41720_() instanceof PlayfulCloudItem;
        // A missing capability resolves to null and is treated as lacking the trait.
        ISorcererData cap = player.getCapability(SorcererDataHandler.INSTANCE).resolve().orElse(null);
        boolean isHR = cap != null && cap.hasTrait(Trait.HEAVENLY_RESTRICTION);

        boolean hasModifier = attackAttribute.m_22111_(PLAYFUL_CLOUD_MODIFIER_UUID) != null;

        if (isHoldingPlayfulCloud && isHR) {
            if (!hasModifier) {
                // MULTIPLY_TOTAL scales the final attack value by one plus the bonus, so a bonus
                // of 0.2 turns 10 attack into 12. The config is read only when the modifier is
                // added, so a modifier already in place keeps its old amount.
                double bonus = AddonConfig.COMMON.playfulCloudAttributeBonus.get();
                AttributeModifier modifier = new AttributeModifier(PLAYFUL_CLOUD_MODIFIER_UUID, "Playful Cloud Bonus", bonus, AttributeModifier.Operation.MULTIPLY_TOTAL);
                attackAttribute.m_22118_(modifier);
            }
        } else {
            // Removed whenever either condition fails, for example after switching items or when
            // the trait is absent.
            if (hasModifier) attackAttribute.m_22120_(PLAYFUL_CLOUD_MODIFIER_UUID);
        }
    }

    @SuppressWarnings("null")
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Split soul katana hits always zero the target's invulnerability frames and return early,
        // so the ignore list and ignoreAllIframes never affect them.
        String nameId = event.getSource().m_19385_();
        LivingEntity target = event.getEntity();

        if (nameId.contains("split_soul_katana")) {
            setIframe(target, 0);
            return;
        }

        Entity sourceEntity = event.getSource().m_7640_();
        // Without an entity from m_7640_ there is no class name to match, so the frames are left
        // unchanged.
        if (sourceEntity == null) return;

        boolean shouldModify = false;
        if (!AddonConfig.COMMON.ignoreAllIframes.get()) {
            String className = sourceEntity.getClass().getName();
            String simpleName = sourceEntity.getClass().getSimpleName();
            List<? extends String> ignoreList = AddonConfig.COMMON.ignoreIframeSkills.get();
            // Each entry must equal the entity's full or simple class name exactly; the match is
            // case-sensitive.
            for (String entry : ignoreList) {
                if (className.equals(entry) || simpleName.equals(entry)) {
                    shouldModify = true;
                    break;
                }
            }
        } else {
            shouldModify = true;
        }

        if (shouldModify) {
            setIframe(target, AddonConfig.COMMON.iframeSetTo.get());
        }
    }

    /**
     * HIGH priority lets the rescaled amount reach listeners that run at normal or lower priority.
     * Only damage whose m_7639_ is a Player is handled.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    @SuppressWarnings("null")
    public static void onLivingHurt(LivingHurtEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof Player player)) {
            return;
        }

        DamageSource source = event.getSource();
        String msgId = source.m_19385_();
        float originalDamage = event.getAmount();

        // The ability set in AbilityContext wins; the registry search runs only when none is set.
        Ability currentAbility = AbilityContext.get();
        if (currentAbility == null) {
            currentAbility = findAbility(source);
        }

        boolean isSkillDamage = (currentAbility != null);
        boolean isSSKSoulDamage = msgId != null && msgId.contains("split_soul_katana");

        // SplitSoulKatana in the main hand, for damage that is neither soul nor ability damage
        ItemStack stack = player.m_21205_();
        // Covers any damage from a player holding the katana that is neither soul damage nor
        // ability damage.
        boolean isSSKPhysical = !isSSKSoulDamage && !isSkillDamage
                && !stack.m_41619_() && stack.m_41720_() instanceof SplitSoulKatanaItem;

        // ── SSK soul damage passes through unscaled ──
        if (isSSKSoulDamage) {
            if (AddonConfig.COMMON.debugMode.get()) {
                DamageDebugUtil.logSimple(player, "special_melee", "SSK Soul",
                        originalDamage, originalDamage); // no reductions for soul
            }
            // Returning here leaves soul damage untouched by the calculator and the PvP
            // multiplier.
            return;
        }

        // ── Determine if this damage should be scaled ──
        // Scalable when: vanilla attack, ability damage, OR SSK physical
        boolean isVanillaAttack = (msgId != null && ("player".equals(msgId) || "mob".equals(msgId)));
        // Only the message ids "player" and "mob" count as plain attacks. Any other source must be
        // ability damage or katana physical damage to be scaled.
        if (!isVanillaAttack && !isSkillDamage && !isSSKPhysical) {
            return; // Not our damage type, skip
        }

        // ── Determine if ability counts as melee for the scaling system ──
        boolean isMelee = isVanillaAttack || isSSKPhysical;
        // An ability whose own isMelee is false can still count as melee through the whitelist.
        // The check is a case-insensitive substring test on the class simple name. For example,
        // the entry "punch" matches a class FooPunch, because "foopunch" contains "punch".
        if (isSkillDamage && currentAbility != null) {
            if (!currentAbility.isMelee()) {
                String skillName = currentAbility.getClass().getSimpleName();
                for (String id : AddonConfig.COMMON.meleeSkillWhitelist.get()) {
                    if (skillName.toLowerCase().contains(id.toLowerCase())) {
                        isMelee = true;
                        break;
                    }
                }
            } else {
                isMelee = true;
            }
        }

        // currentAbility is null for plain attacks and katana physical hits, and the calculator
        // receives it as is.
        float finalDamage = AbilityDamageCalculator.calculateDamage(
                currentAbility, player, event.getEntity(), originalDamage, isMelee);

        if (AddonConfig.COMMON.enablePvpBalance.get() && event.getEntity() instanceof Player) {
            // Applied after the calculator and only against Player targets. For example, 10 damage
            // with a multiplier of 0.5 becomes 5.
            finalDamage = (float) (finalDamage * AddonConfig.COMMON.pvpDamageMultiplier.get());
        }

        // The amount is written back only when it changed by more than 0.001, so tiny float
        // differences leave the event untouched.
        if (Math.abs(originalDamage - finalDamage) > 0.001f) {
            event.setAmount(finalDamage);
        }

        if (AddonConfig.COMMON.debugMode.get() && isMelee) {
            checkAndLogMainModBonus(player, finalDamage);
        }
    }

    // Logs the main mod's item damage bonuses for held and curio-equipped items
    @SuppressWarnings("null")
    private static void checkAndLogMainModBonus(Player player, float currentDamage) {
        // Items are gathered from the main hand, the offhand and the Curios right_hand and
        // left_hand slots. The checks below compare Item instances, so the stack count and NBT are
        // ignored.
        List<Item> stacks = new ArrayList<>();
        stacks.add(player.m_21205_().m_41720_());
        stacks.add(player.m_21206_().m_41720_());
        // If the Curios lookup fails, the exception is swallowed and the held items are still
        // reported.
        try {
            CuriosApi.getCuriosInventory(player).ifPresent((ICuriosItemHandler handler) -> {
                handler.findCurios("right_hand").forEach(s -> stacks.add(s.stack().m_41720_()));
                handler.findCurios("left_hand").forEach(s -> stacks.add(s.stack().m_41720_()));
            });
        } catch (Exception ignored) {
        }
        ISorcererData cap = player.getCapability(SorcererDataHandler.INSTANCE).resolve().orElse(null);
        boolean isHR = cap != null && cap.hasTrait(Trait.HEAVENLY_RESTRICTION);

        if (stacks.contains(JJKItems.PLAYFUL_CLOUD.get())) {
            // These multipliers only change the chat message, never the event amount. For example,
            // 10 current damage with the trait shows 1.20 and 12.0.
            float mult = isHR ? 1.20f : 1.05f;
            String reason = isHR ? "debug.jujutsu_addon.reason.playful_cloud_hr" : "debug.jujutsu_addon.reason.playful_cloud";
            player.m_213846_(Component.m_237110_("debug.jujutsu_addon.main_mod_bonus", Component.m_237115_(reason), String.format("%.2f", mult), String.format("%.1f", currentDamage * mult)));
        }
        if (stacks.contains(JJKItems.STEEL_GAUNTLET.get())) {
            float mult = 1.10f;
            player.m_213846_(Component.m_237110_("debug.jujutsu_addon.main_mod_bonus", Component.m_237115_("debug.jujutsu_addon.reason.steel_gauntlet"), String.format("%.2f", mult), String.format("%.1f", currentDamage * mult)));
        }
    }

    /**
     * Writes t into f_19802_ and then, through reflection, into the field named "field_70172_ad"
     * or "hurtResistantTime". If both lookups fail, the outer catch swallows the error and only
     * the direct write takes effect.
     */
    private static void setIframe(LivingEntity target, int t) {
        target.f_19802_ = t;
        try {
            if (hurtResistantTimeField == null) {
                try {
                    hurtResistantTimeField = ObfuscationReflectionHelper.findField(LivingEntity.class, "field_70172_ad");
                } catch (Exception e) {
                    hurtResistantTimeField = ObfuscationReflectionHelper.findField(LivingEntity.class, "hurtResistantTime");
                }
            }
            if (hurtResistantTimeField != null) hurtResistantTimeField.setInt(target, t);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings({"null", "unchecked"})
    private static Ability findAbility(DamageSource source) {
        // The registry is tried under two namespaces; if neither is found, no ability can be
        // resolved.
        IForgeRegistry<Ability> registry = RegistryManager.ACTIVE.getRegistry(new ResourceLocation("radon.jujutsu_kaisen", "ability"));
        if (registry == null) registry = RegistryManager.ACTIVE.getRegistry(new ResourceLocation("jujutsu_kaisen", "ability"));
        if (registry == null) return null;

        String msgId = source.m_19385_();
        String lowerMsgId = msgId != null ? msgId.toLowerCase() : "";

        // First check: a message id containing both "blue" and "fist" maps to the class named
        // BlueFists.
        if (lowerMsgId.contains("blue") && lowerMsgId.contains("fist")) {
            for (Ability ab : registry) {
                if (ab.getClass().getSimpleName().equals("BlueFists")) return ab;
            }
        }

        Entity directEntity = source.m_7640_();
        // Second check: a "jjk_addon_source" tag in the direct entity's persistent data names an
        // ability class, and its simple name must match exactly.
        if (directEntity != null && directEntity.getPersistentData().m_128441_("jjk_addon_source")) {
            String sourceAbilityName = directEntity.getPersistentData().m_128461_("jjk_addon_source");
            for (Ability ab : registry) {
                if (ab.getClass().getSimpleName().equals(sourceAbilityName)) return ab;
            }
        }

        String directEntityName = directEntity != null ? directEntity.getClass().getSimpleName().toLowerCase() : "";

        // Final fallback: the first ability in registry iteration order whose lowercased simple
        // name appears inside the entity class name or the message id. A short name contained in a
        // longer one can therefore match first. For example, entity class "FooArrowEntity" matches
        // an ability FooArrow.
        for (Ability ab : registry) {
            String abilityClassName = ab.getClass().getSimpleName().toLowerCase();
            if (!directEntityName.isEmpty() && directEntityName.contains(abilityClassName)) {
                return ab;
            }
            if (!lowerMsgId.isEmpty() && lowerMsgId.contains(abilityClassName)) {
                return ab;
            }
        }
        // A null result makes onLivingHurt treat the damage as non-ability damage.
        return null;
    }
}
