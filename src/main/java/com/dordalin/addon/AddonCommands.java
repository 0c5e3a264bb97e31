/*
 * Defines and registers the addon's "jjkaddon" chat command tree. Most branches change an
 * AddonConfig.COMMON value and echo the new value. The others read back config values, toggle
 * per-player debugging or list the caller's Ten Shadows adaptations. Registration goes through the
 * static event handler, which hands the dispatcher to register, where every subcommand is built as
 * one nested chain. getAdaptationComponent and sendFeedback build the shared message pieces:
 * adaptation names, and the "name: value" confirmation.
 */
package com.dordalin.addon;

import com.dordalin.addon.util.debug.DebugManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import radon.jujutsu_kaisen.ability.base.Ability;
import radon.jujutsu_kaisen.capability.data.ten_shadows.Adaptation;
import radon.jujutsu_kaisen.capability.data.ten_shadows.ITenShadowsData;
import radon.jujutsu_kaisen.capability.data.ten_shadows.TenShadowsDataHandler;

@Mod.EventBusSubscriber
public class AddonCommands {

    /**
     * Runs when the server collects commands, which can happen more than once, such as on a data
     * reload; each call rebuilds the whole tree on the dispatcher it is given.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * The command tree is built as one expression: each nested then adds a child word or typed
     * argument, and an executes body runs only when input ends at that node. Where requires is
     * attached to a parent node, its check applies to every child below it. So health_conversion
     * and untamed_scaling gate their set and status branches too, while adaptation_check and debug
     * carry no such check.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("jjkaddon")
            .then(Commands.m_82127_("adaptation_check")
                .executes(context -> {
                    // The command acts on the caller as a player, so the rest of this branch
                    // assumes a player, not a console or command block, ran it.
                    ServerPlayer player = context.getSource().m_81375_();

                    // A player without the Ten Shadows capability gets a failure message, and the
                    // branch returns 0 instead of 1 to report that nothing was done.
                    if (!player.getCapability(TenShadowsDataHandler.INSTANCE).isPresent()) {
                        context.getSource().m_81352_(Component.m_237115_("command.jujutsu_addon.adaptation.no_technique"));
                        return 0;
                    }

                    // This lookup comes after the presence check, so the orElseThrow is reached
                    // only when the capability was found above.
                    ITenShadowsData cap = player.getCapability(TenShadowsDataHandler.INSTANCE).resolve().orElseThrow();

                    // Both maps are keyed by Adaptation; the listing below reads only their keys,
                    // and the Integer values are not shown. Progress for in-progress entries comes
                    // from a separate capability call instead.
                    Map<Adaptation, Integer> adaptedMap = cap.getAdapted();
                    Map<Adaptation, Integer> adaptingMap = cap.getAdapting();

                    // Having the capability but no entries in either map is a normal result, so
                    // this path returns 1 with an informational message, unlike the
                    // missing-capability path.
                    if (adaptedMap.isEmpty() && adaptingMap.isEmpty()) {
                        context.getSource().m_288197_(() -> Component.m_237115_("command.jujutsu_addon.adaptation.none_found"), false);
                        return 1;
                    }

                    // 메시지 구성
                    MutableComponent msg = Component.m_237113_("§6========================================\n");
                    // The header is a translation key, so its text comes from the player's
                    // language file, while the surrounding rule lines are literal strings with
                    // inline formatting codes.
                    msg.m_7220_(Component.m_237115_("command.jujutsu_addon.adaptation.header"))
                       .m_130946_("\n");

                    // 1. 적응 완료된 목록 (Adapted)
                    if (!adaptedMap.isEmpty()) {
                        msg.m_7220_(Component.m_237115_("command.jujutsu_addon.adaptation.section.adapted"))
                           .m_130946_("\n");
                        
                        // Each fully adapted entry becomes one line of a check mark plus its
                        // resolved name; a section with an empty map is skipped entirely, header
                        // included.
                        for (Adaptation adaptation : adaptedMap.keySet()) {
                            MutableComponent name = getAdaptationComponent(adaptation);
                            msg.m_7220_(Component.m_237113_(" ✔ "))
                               .m_7220_(name)
                               .m_130946_("\n");
                        }
                    }

                    // 2. 적응 중인 목록 (Adapting)
                    if (!adaptingMap.isEmpty()) {
                        msg.m_7220_(Component.m_237115_("command.jujutsu_addon.adaptation.section.adapting"))
                           .m_130946_("\n");

                        // In-progress entries get an hourglass, the name, then a translated
                        // progress fragment filled with the percentage string.
                        for (Adaptation adaptation : adaptingMap.keySet()) {
                            MutableComponent name = getAdaptationComponent(adaptation);
                            
                            // 진행률을 백분율로 변환
                            float progress = cap.getAdaptationProgress(adaptation) * 100.0F;
                            // The capability's progress is treated as a fraction and scaled to a
                            // percentage, then rounded to one decimal: for example 0.375 becomes
                            // 37.5 and is formatted as "37.5".
                            String progressStr = String.format("%.1f", progress);

                            msg.m_7220_(Component.m_237113_(" ⏳ "))
                               .m_7220_(name)
                               .m_130946_(" ")
                               .m_7220_(Component.m_237110_("command.jujutsu_addon.adaptation.progress", progressStr))
                               .m_130946_("\n");
                        }
                    }

                    msg.m_7220_(Component.m_237113_("§6========================================"));

                    // The finished message is sent only to the caller; the false flag keeps this
                    // read-only query from being relayed to other operators, unlike the setting
                    // branches below, which pass true.
                    context.getSource().m_288197_(() -> msg, false);
                    return 1;
                })
            )
                    
            .then(Commands.m_82127_("clear_adaptation_on_death")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                            .executes(context -> {
                                boolean value = BoolArgumentType.getBool(context, "enabled");
                                // The value is written straight into the config entry, so code
                                // that reads clearAdaptationOnDeath sees the new setting right
                                // after this command.
                                AddonConfig.COMMON.clearAdaptationOnDeath.set(value);
                                sendFeedback(context, "command.jujutsu_addon.clear_adaptation_on_death", value);
                                return 1;
                            })))
            .then(Commands.m_82127_("debug")
                    .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                            .executes(context -> {
                                // The debug toggle has no permission check, so any player may use
                                // it; the setting is stored per player through DebugManager, not
                                // in the shared config.
                                ServerPlayer player = context.getSource().m_81375_();
                                boolean value = BoolArgumentType.getBool(context, "enabled");
                                DebugManager.setDebugging(player, value);
                                sendFeedback(context, "command.jujutsu_addon.debug_mode", value);
                                return 1;
                            })))
            .then(Commands.m_82127_("calc_mode")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("additive", BoolArgumentType.bool())
                            .executes(context -> {
                                boolean isAdditive = BoolArgumentType.getBool(context, "additive");
                                AddonConfig.COMMON.useAdditiveExternalAttributes.set(isAdditive);
                                // The mode label is a translation key plus a colour: true gives
                                // the additive label in yellow, false gives the multiplicative
                                // label in light purple.
                                String modeKey = isAdditive ? "command.jujutsu_addon.mode_additive" : "command.jujutsu_addon.mode_multiplicative";
                                MutableComponent modeText = Component.m_237115_(modeKey);
                                modeText.m_130940_(isAdditive ? ChatFormatting.YELLOW : ChatFormatting.LIGHT_PURPLE);
                                // The label is passed as an argument of the outer confirmation
                                // text, so it keeps its own colour inside the green sentence.
                                context.getSource().m_288197_(() -> 
                                    Component.m_237110_("command.jujutsu_addon.calc_mode_set", modeText)
                                        .m_130940_(ChatFormatting.GREEN), true);
                                return 1;
                            })))
            .then(Commands.m_82127_("hr_multiplier")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                            .executes(context -> {
                                // The argument type only accepts values from 0.0 to 100.0, so
                                // out-of-range input is rejected before this body runs, and the
                                // stored multiplier always lies in that range.
                                double value = DoubleArgumentType.getDouble(context, "value");
                                AddonConfig.COMMON.hrMeleeMultiplier.set(value);
                                // The value is rounded to two decimals for display only; the
                                // config keeps the full double, so 1.2345 is stored as is and
                                // shown as "1.23".
                                context.getSource().m_288197_(() -> 
                                    Component.m_237110_("command.jujutsu_addon.set_hr_melee", String.format("%.2f", value))
                                        .m_130940_(ChatFormatting.GREEN), true);
                                return 1;
                            })))
            .then(Commands.m_82127_("sorcerer_melee")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                            .executes(context -> {
                                // Same pattern as hr_multiplier: a bounded value from 0.0 to
                                // 100.0, stored in full and shown with two decimals.
                                double value = DoubleArgumentType.getDouble(context, "value");
                                AddonConfig.COMMON.sorcererMeleeMultiplier.set(value);
                                context.getSource().m_288197_(() -> 
                                    Component.m_237110_("command.jujutsu_addon.set_sorcerer_melee", String.format("%.2f", value))
                                        .m_130940_(ChatFormatting.GREEN), true);
                                return 1;
                            })))
            .then(Commands.m_82127_("sorcerer_tech")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                            .executes(context -> {
                                // Same bounded pattern again, here setting the multiplier for
                                // sorcerer technique damage.
                                double value = DoubleArgumentType.getDouble(context, "value");
                                AddonConfig.COMMON.sorcererTechniqueMultiplier.set(value);
                                context.getSource().m_288197_(() -> 
                                    Component.m_237110_("command.jujutsu_addon.set_sorcerer_tech", String.format("%.2f", value))
                                        .m_130940_(ChatFormatting.GREEN), true);
                                return 1;
                            })))
            .then(Commands.m_82127_("health_conversion")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                            .executes(context -> {
                                boolean value = BoolArgumentType.getBool(context, "enabled");
                                // Only the on/off switch changes here; the conversion ratios for
                                // each group are set by the separate set branches below.
                                AddonConfig.COMMON.enableHealthToArmor.set(value);
                                sendFeedback(context, "command.jujutsu_addon.health_conversion", value);
                                return 1;
                            }))
                    .then(Commands.m_82127_("set")
                            .then(Commands.m_82127_("hr")
                                    .then(Commands.m_82129_("armor", DoubleArgumentType.doubleArg(0.0))
                                            .then(Commands.m_82129_("toughness", DoubleArgumentType.doubleArg(0.0))
                                                    .executes(context -> {
                                                        // Both ratios have a lower bound of 0.0 and no upper
                                                        // bound, and the command requires both; there is no
                                                        // form that sets only the armor or only the
                                                        // toughness ratio.
                                                        double a = DoubleArgumentType.getDouble(context, "armor");
                                                        double t = DoubleArgumentType.getDouble(context, "toughness");
                                                        // The two values are written one after the other to
                                                        // separate config entries, armor ratio first, then
                                                        // toughness.
                                                        AddonConfig.COMMON.hrHealthToArmorRatio.set(a);
                                                        AddonConfig.COMMON.hrHealthToToughnessRatio.set(t);
                                                        context.getSource().m_288197_(() -> 
                                                            Component.m_237110_("command.jujutsu_addon.set_hr_conversion", a, t)
                                                                .m_130940_(ChatFormatting.GREEN), true);
                                                        return 1;
                                                    }))))
                            .then(Commands.m_82127_("sorcerer")
                                    .then(Commands.m_82129_("armor", DoubleArgumentType.doubleArg(0.0))
                                            .then(Commands.m_82129_("toughness", DoubleArgumentType.doubleArg(0.0))
                                                    .executes(context -> {
                                                        double a = DoubleArgumentType.getDouble(context, "armor");
                                                        double t = DoubleArgumentType.getDouble(context, "toughness");
                                                        // Mirrors the hr branch but writes the pair of
                                                        // ratios used for sorcerers.
                                                        AddonConfig.COMMON.sorcererHealthToArmorRatio.set(a);
                                                        AddonConfig.COMMON.sorcererHealthToToughnessRatio.set(t);
                                                        context.getSource().m_288197_(() -> 
                                                            Component.m_237110_("command.jujutsu_addon.set_sorcerer_conversion", a, t)
                                                                .m_130940_(ChatFormatting.GREEN), true);
                                                        return 1;
                                                    }))))
                    )
                    .then(Commands.m_82127_("status").executes(context -> {
                        // The status report only reads the five config values and changes nothing,
                        // so it is sent to the caller alone with the false flag.
                        boolean enabled = AddonConfig.COMMON.enableHealthToArmor.get();
                        double hrA = AddonConfig.COMMON.hrHealthToArmorRatio.get();
                        double hrT = AddonConfig.COMMON.hrHealthToToughnessRatio.get();
                        double sA = AddonConfig.COMMON.sorcererHealthToArmorRatio.get();
                        double sT = AddonConfig.COMMON.sorcererHealthToToughnessRatio.get();
                        
                        MutableComponent statusText = Component.m_237115_(enabled ? "command.jujutsu_addon.status_on" : "command.jujutsu_addon.status_off");
                        statusText.m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED);
                        // The on/off word is coloured green or red and placed inside a gold
                        // header, then one aqua line each follows for the hr and sorcerer ratio
                        // pairs.
                        MutableComponent message = Component.m_237110_("command.jujutsu_addon.status_header", statusText)
                            .m_130940_(ChatFormatting.GOLD);
                        
                        message.m_130946_("\n").m_7220_(Component.m_237110_("command.jujutsu_addon.status_hr", hrA, hrT)
                            .m_130940_(ChatFormatting.AQUA));
                        message.m_130946_("\n").m_7220_(Component.m_237110_("command.jujutsu_addon.status_sorcerer", sA, sT)
                            .m_130940_(ChatFormatting.AQUA));
                        context.getSource().m_288197_(() -> message, false);
                        return 1;
                    }))
            )
            .then(Commands.m_82127_("untamed_scaling")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82127_("stats")
                            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                    .executes(context -> {
                                        boolean value = BoolArgumentType.getBool(context, "enabled");
                                        // Stat scaling and equipment sync for untamed mobs are
                                        // independent flags; each is set through its own
                                        // subcommand and reported with the shared feedback helper.
                                        AddonConfig.COMMON.enableUntamedStatScaling.set(value);
                                        sendFeedback(context, "command.jujutsu_addon.untamed_stat_scaling", value);
                                        return 1;
                                    })))
                    .then(Commands.m_82127_("equip_sync")
                            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                    .executes(context -> {
                                        boolean value = BoolArgumentType.getBool(context, "enabled");
                                        AddonConfig.COMMON.enableUntamedEquipSync.set(value);
                                        sendFeedback(context, "command.jujutsu_addon.untamed_equip_sync", value);
                                        return 1;
                                    })))
                    .then(Commands.m_82127_("status").executes(context -> {
                        // Both flags are read at the moment of the query, so the report reflects
                        // any change just made by the subcommands above.
                        boolean stats = AddonConfig.COMMON.enableUntamedStatScaling.get();
                        boolean sync = AddonConfig.COMMON.enableUntamedEquipSync.get();
                        
                        MutableComponent statsText = Component.m_237115_(stats ? "command.jujutsu_addon.value_true" : "command.jujutsu_addon.value_false")
                            .m_130940_(stats ? ChatFormatting.GREEN : ChatFormatting.RED);
                        MutableComponent syncText = Component.m_237115_(sync ? "command.jujutsu_addon.value_true" : "command.jujutsu_addon.value_false")
                            .m_130940_(sync ? ChatFormatting.GREEN : ChatFormatting.RED);
                        
                        // Unlike the other headers, this title is a literal English string with an
                        // inline colour code, not a translation key, so it is never localised.
                        MutableComponent msg = Component.m_237113_("§6[Untamed Scaling Status]\n");
                        // The feature names reuse the same translation keys that sendFeedback gets
                        // from the two toggle commands, so the labels match the confirmation
                        // messages.
                        msg.m_7220_(Component.m_237115_("command.jujutsu_addon.untamed_stat_scaling")).m_130946_(": ").m_7220_(statsText).m_130946_("\n");
                        msg.m_7220_(Component.m_237115_("command.jujutsu_addon.untamed_equip_sync")).m_130946_(": ").m_7220_(syncText);
                        
                        context.getSource().m_288197_(() -> msg, false);
                        return 1;
                    })))
        );
    }

    /**
     * 적응(Adaptation) 객체에서 이름 컴포넌트를 추출합니다.
     * Ability 객체가 있으면 클래스 이름 기반, 없으면 리소스 경로 기반, 둘 다 없으면 Unknown 처리
     */
    private static MutableComponent getAdaptationComponent(Adaptation adaptation) {
        // A null adaptation and one with neither an ability nor a key both fall back to the same
        // "unknown" translation key.
        if (adaptation == null) return Component.m_237115_("command.jujutsu_addon.adaptation.type.unknown");

        // 1. Ability 객체가 있는 경우
        Ability ability = adaptation.getAbility();
        // The ability takes priority over the resource key: when both exist, the key is never
        // consulted.
        if (ability != null) {
            // 클라이언트 번역 키: ability.jujutsu_kaisen.{예: basicattack}
            // 클래스 이름이 "BasicAttack"이라면 .getClass().getSimpleName().toLowerCase()로 처리
            String simpleName = ability.getClass().getSimpleName();
            // The key is built from the runtime class name, so a subclass gets its own key; an
            // ability class named FireBolt would map to "ability.jujutsu_kaisen.firebolt", which
            // only resolves if the language file has that exact entry.
            return Component.m_237115_("ability.jujutsu_kaisen." + simpleName.toLowerCase())
                    .m_130940_(ChatFormatting.WHITE);
        }

        // 2. 리소스 키가 있는 경우
        if (adaptation.getKey() != null) {
            // 리소스 경로로 번역 키 구성 (adaptation.source.{path})
            String path = adaptation.getKey().m_135815_(); // 경로 부분만 추출
            
            // Only the path part of the key is used, so keys that differ only in namespace map to
            // the same translation key; a path "fire" becomes "adaptation.source.fire".
            return Component.m_237115_("adaptation.source." + path)
                    .m_130940_(ChatFormatting.WHITE);
        }

        // Reached when the adaptation is present but carries neither an ability nor a key.
        return Component.m_237115_("command.jujutsu_addon.adaptation.type.unknown");
    }

    /**
     * Shared confirmation for boolean settings: it fills a generic template with the setting's
     * translated name and a translated true or false word, then sends it with the broadcast flag
     * set to true.
     */
    private static void sendFeedback(CommandContext<CommandSourceStack> context, String translationKey, boolean value) {
        // The value word gets its own colour, green for true and red for false, and keeps it
        // inside the outer message, which is coloured green as a whole.
        MutableComponent valueText = Component.m_237115_(value ? "command.jujutsu_addon.value_true" : "command.jujutsu_addon.value_false");
        valueText.m_130940_(value ? ChatFormatting.GREEN : ChatFormatting.RED);
        MutableComponent nameText = Component.m_237115_(translationKey);
        context.getSource().m_288197_(() -> 
            Component.m_237110_("command.jujutsu_addon.generic_feedback", nameText, valueText)
                .m_130940_(ChatFormatting.GREEN), true);
    }
}
