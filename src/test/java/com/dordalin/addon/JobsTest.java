/*
 * Drives each job of the mod the way the host would: one server start and registry setup for the
 * whole class, then players and mobs built by hand, commands sent through the shared dispatcher
 * and Forge events posted straight to the bus. The checks cover chat text, config values and the
 * amounts the handlers leave. Every test shares AddonConfig.COMMON, the event bus and the
 * dispatcher, and JUnit fixes no order, so each test first sets the settings its numbers depend
 * on, and several put them back at the end. The later tests pin down the rules behind those jobs
 * with worked numbers.
 */
package com.dordalin.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordalin.addon.mixin.MixinLevel;
import com.dordalin.addon.util.HeavenlyRestrictionUtil;
import com.dordalin.addon.util.calc.AbilityCostAnalyzer;
import com.dordalin.addon.util.calc.AbilityCostAnalyzer.CostType;
import com.dordalin.addon.util.debug.DebugManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import example.ExampleServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import radon.jujutsu_kaisen.ability.AbilityTriggerEvent;
import radon.jujutsu_kaisen.ability.base.Ability;
import radon.jujutsu_kaisen.capability.data.sorcerer.SorcererData;
import radon.jujutsu_kaisen.capability.data.sorcerer.SorcererDataHandler;
import radon.jujutsu_kaisen.capability.data.sorcerer.Trait;
import radon.jujutsu_kaisen.capability.data.ten_shadows.Adaptation;
import radon.jujutsu_kaisen.capability.data.ten_shadows.TenShadowsData;
import radon.jujutsu_kaisen.capability.data.ten_shadows.TenShadowsDataHandler;
import radon.jujutsu_kaisen.item.JJKItems;
import radon.jujutsu_kaisen.item.cursed_tool.SplitSoulKatanaItem;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** One test a job of the mod, driven as the host drives it, then the rules those jobs rest on. */
class JobsTest {

    /**
     * An ability with a settable activation type and a fixed real cost of 5, so the cost and
     * cost-type checks have known inputs.
     */
    static class TestAbility extends Ability {
        /**
         * Mutable per instance, and null is allowed so a test can reach the NONE cost type.
         */
        ActivationType type = ActivationType.INSTANT;

        @Override
        public ActivationType getActivationType(LivingEntity owner) {
            return type;
        }

        @Override
        public float getRealCost(LivingEntity owner) {
            return 5.0F;
        }
    }

    /**
     * An empty subclass whose name is what the mod reports and matches for this ability: spawned
     * entities get the tag "Dismantle", and skillMultipliers entries key on "Dismantle".
     */
    static class Dismantle extends TestAbility {
    }

    /**
     * Registered as blue_fists; the whitelist entry "FIST" makes its hits count as melee.
     */
    static class BlueFists extends TestAbility {
    }

    static final ServerLevel LEVEL = new ServerLevel();
    /**
     * One shared instance, so the registry lookup, the ability events and the assertions all refer
     * to the same object.
     */
    static final Dismantle DISMANTLE = new Dismantle();
    static CommandDispatcher<CommandSourceStack> dispatcher;

    @BeforeAll
    static void startMod() {
        // Started once for the class; the settings test starts it again, which reloads the config
        // file.
        dispatcher = ExampleServer.start();
        ForgeRegistry<Ability> abilities = new ForgeRegistry<>();
        abilities.register(new ResourceLocation("jujutsu_kaisen:dismantle"), DISMANTLE);
        abilities.register(new ResourceLocation("jujutsu_kaisen:blue_fists"), new BlueFists());
        // Hits whose message id names an ability, such as "dismantle" or
        // "jujutsu_kaisen.dismantle", resolve through this registry, so it must be in place before
        // any test posts them.
        RegistryManager.ACTIVE.registries.put(new ResourceLocation("jujutsu_kaisen:ability"), abilities);
    }

    /**
     * The attributes f_22281_ at 10 and f_22283_ at 4 are the numbers the damage assertions build
     * on. Every player has sorcerer data, and only the trait varies.
     */
    static ServerPlayer player(boolean heavenlyRestriction) {
        ServerPlayer player = new ServerPlayer(LEVEL, "Player");
        player.setAttribute(Attributes.f_22281_, 10.0);
        player.setAttribute(Attributes.f_22283_, 4.0);
        SorcererData data = new SorcererData();
        if (heavenlyRestriction) data.traits.add(Trait.HEAVENLY_RESTRICTION);
        player.capabilities.put(SorcererDataHandler.INSTANCE, data);
        return player;
    }

    /**
     * The armor value goes into f_22284_, which the armor redirect reads back.
     */
    static LivingEntity mob(double armor) {
        LivingEntity mob = new LivingEntity(LEVEL);
        mob.setAttribute(Attributes.f_22284_, armor);
        return mob;
    }

    /** Runs a command that must succeed and returns what the player was sent. */
    static String run(ServerPlayer player, int permissionLevel, String command) throws CommandSyntaxException {
        int seen = player.messages.size();
        // Successful jjkaddon commands return 1, so a command that fails by returning 0 fails the
        // test here; tests for such cases call the dispatcher directly instead.
        assertEquals(1, dispatcher.execute(command, new CommandSourceStack(player, permissionLevel)));
        return text(player, seen);
    }

    static String text(Player player, int from) {
        // Gives an empty string when nothing was sent.
        return player.messages.subList(from, player.messages.size()).stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    /**
     * Returns the amount after every hurt handler, without the attack event or armor; keeping the
     * direct entity and the attacker separate allows projectile hits.
     */
    static float hurt(LivingEntity target, String msgId, Entity direct, Entity attacker, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(target, new DamageSource(msgId, direct, attacker), amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    static int attackTicks(String msgId, Entity direct) {
        LivingEntity target = mob(0);
        // Starts at 20 ticks, so the result shows the handler's choice: 20 if untouched,
        // iframeSetTo's value, or 0.
        target.f_19802_ = 20;
        MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(target, new DamageSource(msgId, direct, direct), 1.0F));
        return target.f_19802_;
    }

    static void tick(Player player) {
        // The END phase is where the mod flushes per-tick state such as the crit factor and the
        // debug damage total.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    // Job 1
    @Test
    void startWritesTheSettingsFileAndReadsItBack() throws Exception {
        Path file = Path.of("config", "jujutsu_addon-common.toml");
        // Deleting the file forces the defaults to be written. The hand-edited file then holds
        // only two keys, and the next start reads both of them back.
        Files.deleteIfExists(file);
        ExampleServer.start();
        String written = Files.readString(file);
        assertTrue(written.contains("debugMode = false") && written.contains("armorPenetrationAttributes = []"), written);
        Files.writeString(file, "# edited\n[general]\ndebugMode = true\nmeleeSkillWhitelist = [\"fist\", \"palm\"]\n");
        ExampleServer.start();
        assertTrue(AddonConfig.COMMON.debugMode.get());
        assertEquals(List.of("fist", "palm"), AddonConfig.COMMON.meleeSkillWhitelist.get());
        // A set() is written through to the file at once.
        AddonConfig.COMMON.debugMode.set(false);
        assertTrue(Files.readString(file).contains("debugMode = false"));
    }

    // Job 2
    @Test
    void adaptationCheckListsAdaptedAndAdapting() throws Exception {
        ServerPlayer player = player(false);
        TenShadowsData data = new TenShadowsData();
        // Covers three kinds of adapted entry. One with an ability is listed by the ability's
        // translation key, one with only a damage type by adaptation.source plus its path, and one
        // with neither as Unknown. The assertion expects them in insertion order.
        data.adapted.put(new Adaptation(new ResourceLocation("in_fire"), DISMANTLE), 1);
        data.adapted.put(new Adaptation(new ResourceLocation("in_fire"), null), 1);
        data.adapted.put(new Adaptation(null, null), 1);
        Adaptation adapting = new Adaptation(new ResourceLocation("explosion"), null);
        data.adapting.put(adapting, 1);
        // A progress of 0.5 is shown as 50.0%.
        data.progress.put(adapting, 0.5F);
        player.capabilities.put(TenShadowsDataHandler.INSTANCE, data);
        String text = run(player, 0, "jjkaddon adaptation_check");
        assertTrue(text.contains(" ✔ ability.jujutsu_kaisen.dismantle\n ✔ adaptation.source.in_fire\n ✔ Unknown\n"), text);
        assertTrue(text.contains(" ⏳ adaptation.source.explosion (50.0%)"), text);
    }

    @Test
    void adaptationCheckWithNothingToListNoDataOrNoPlayer() throws Exception {
        ServerPlayer player = player(false);
        // Without the Ten Shadows capability, the command returns 0 after telling the player why,
        // so run() cannot be used here.
        assertEquals(0, dispatcher.execute("jjkaddon adaptation_check", new CommandSourceStack(player, 0)));
        assertEquals("You do not have the Ten Shadows technique.", text(player, 0));
        player.capabilities.put(TenShadowsDataHandler.INSTANCE, new TenShadowsData());
        assertEquals("No adaptations found.", run(player, 0, "jjkaddon adaptation_check"));
        // A source without a player is refused with a syntax exception, even at level 4.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("jjkaddon adaptation_check", new CommandSourceStack(null, 4)));
    }

    // Job 3
    @Test
    void booleanSettingsChangeTheConfig() throws Exception {
        ServerPlayer op = player(false);
        assertEquals("Clear adaptation on death: true", run(op, 2, "jjkaddon clear_adaptation_on_death true"));
        assertTrue(AddonConfig.COMMON.clearAdaptationOnDeath.get());
        assertEquals("Health conversion: false", run(op, 2, "jjkaddon health_conversion false"));
        assertFalse(AddonConfig.COMMON.enableHealthToArmor.get());
        run(op, 2, "jjkaddon untamed_scaling stats true");
        run(op, 2, "jjkaddon untamed_scaling equip_sync true");
        assertTrue(AddonConfig.COMMON.enableUntamedStatScaling.get() && AddonConfig.COMMON.enableUntamedEquipSync.get());
        assertEquals("External attributes now apply additive.", run(op, 2, "jjkaddon calc_mode true"));
        assertTrue(AddonConfig.COMMON.useAdditiveExternalAttributes.get());
        assertEquals("External attributes now apply multiplicative.", run(op, 2, "jjkaddon calc_mode false"));
        assertFalse(AddonConfig.COMMON.useAdditiveExternalAttributes.get());
    }

    // Job 4
    @Test
    void multipliersAreStoredAndEchoed() throws Exception {
        ServerPlayer op = player(false);
        // The echo formats the value to two decimals, so 1.5 reads 1.50.
        assertEquals("Heavenly restriction melee multiplier set to 1.50.", run(op, 2, "jjkaddon hr_multiplier 1.5"));
        assertEquals(1.5, AddonConfig.COMMON.hrMeleeMultiplier.get());
        run(op, 2, "jjkaddon sorcerer_melee 2");
        run(op, 2, "jjkaddon sorcerer_tech 3");
        assertEquals(2.0, AddonConfig.COMMON.sorcererMeleeMultiplier.get());
        assertEquals(3.0, AddonConfig.COMMON.sorcererTechniqueMultiplier.get());
    }

    @Test
    void badOrMissingArgumentsAreRefusedByTheParser() throws Exception {
        ServerPlayer op = player(false);
        // Set to 1 first, so the final check proves that none of the refused commands changed it.
        run(op, 2, "jjkaddon hr_multiplier 1");
        // Whether the value is out of the 0 to 100 range, not a number, or missing, the parser
        // rejects the command before it runs.
        for (String command : List.of("hr_multiplier 101", "hr_multiplier -1", "hr_multiplier many", "hr_multiplier")) {
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("jjkaddon " + command, new CommandSourceStack(op, 2)));
        }
        assertEquals(1.0, AddonConfig.COMMON.hrMeleeMultiplier.get());
    }

    // Job 5
    @Test
    void healthConversionRatiosAndStatusLines() throws Exception {
        ServerPlayer op = player(false);
        run(op, 2, "jjkaddon health_conversion true");
        // The ratios are given as armor then toughness, for each group.
        run(op, 2, "jjkaddon health_conversion set hr 1.5 2.5");
        run(op, 2, "jjkaddon health_conversion set sorcerer 0.5 0.25");
        assertEquals("[Health Conversion: ON]\nHeavenly restriction: armor 1.5, toughness 2.5\nSorcerer: armor 0.5, toughness 0.25",
                run(op, 2, "jjkaddon health_conversion status"));
        run(op, 2, "jjkaddon untamed_scaling stats true");
        run(op, 2, "jjkaddon untamed_scaling equip_sync false");
        assertEquals("§6[Untamed Scaling Status]\nUntamed stat scaling: true\nUntamed equipment sync: false",
                run(op, 2, "jjkaddon untamed_scaling status"));
    }

    // Job 6
    @Test
    void settingsAreHiddenBelowPermissionLevelTwo() throws Exception {
        ServerPlayer player = player(false);
        // Reset first, so the check below shows that the refused command changed nothing.
        AddonConfig.COMMON.hrMeleeMultiplier.set(1.0);
        CommandSyntaxException refused = assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("jjkaddon hr_multiplier 5", new CommandSourceStack(player, 0)));
        // Below level 2 the setting commands are hidden, so the dispatcher reports an unknown
        // command rather than a permission error.
        assertTrue(refused.getMessage().startsWith("Unknown"), refused.getMessage());
        assertEquals(1.0, AddonConfig.COMMON.hrMeleeMultiplier.get());
        // The debug toggle stays open at level 0.
        assertEquals("Debug output: true", run(player, 0, "jjkaddon debug true"));
        assertTrue(DebugManager.isDebugging(player));
    }

    // Job 7
    @Test
    void debuggingPlayersGetTheirDamageTotalAtTickEnd() throws Exception {
        ServerPlayer player = player(false);
        run(player, 0, "jjkaddon debug true");
        DamageSource source = new DamageSource("player", player, player);
        AddonConfig.COMMON.debugMode.set(true);
        // Two hits in one tick: 3.0 + 4.5 = 7.5 arrives as a single line at the end of the tick.
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(mob(0), source, 3.0F));
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(mob(0), source, 4.5F));
        int seen = player.messages.size();
        tick(player);
        assertEquals("[Debug] Damage this tick: 7.5", text(player, seen));
        // With the player's toggle off, the tick still clears the accumulated 3.0 without sending
        // it.
        run(player, 0, "jjkaddon debug false");
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(mob(0), source, 3.0F));
        tick(player);
        run(player, 0, "jjkaddon debug true");
        AddonConfig.COMMON.debugMode.set(false);
        // The player is debugging here but debugMode is off; the empty result shows that the
        // player then gets no total.
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(mob(0), source, 3.0F));
        seen = player.messages.size();
        tick(player);
        assertEquals("", text(player, seen));
    }

    // Jobs 8 and 11: heavenly restriction melee
    @Test
    void criticalHitsAreCapturedAndReappliedToHeavenlyRestrictionMelee() {
        // skillMultipliers is emptied so the external factor is 1. The 5.0 passed to hurt is then
        // replaced entirely, because heavenly restriction melee is rebuilt from the attributes.
        AddonConfig.COMMON.hrMeleeMultiplier.set(2.0);
        AddonConfig.COMMON.skillMultipliers.set(List.of());
        ServerPlayer player = player(true);
        // A vanilla non-crit with the default result is recorded as a factor of 1.0, and ALLOW
        // with 1.75 records 1.75.
        MinecraftForge.EVENT_BUS.post(new CriticalHitEvent(player, 1.5F, false));
        assertEquals(1.0F, ModEventHandler.vanillaCritCache.get(player.m_20148_()));
        CriticalHitEvent allowed = new CriticalHitEvent(player, 1.75F, false);
        allowed.setResult(Event.Result.ALLOW);
        MinecraftForge.EVENT_BUS.post(allowed);
        assertEquals(1.75F, ModEventHandler.vanillaCritCache.get(player.m_20148_()));
        // A vanilla crit at 1.5, which is the factor the following hurt applies again.
        MinecraftForge.EVENT_BUS.post(new CriticalHitEvent(player, 1.5F, true));
        // attack 10 x multiplier 2 x speed factor 1.3 x crit 1.5
        assertEquals(39.0F, hurt(mob(0), "player", player, player, 5.0F), 1e-4F);
        // Ending the tick drops the cached factor, so it cannot carry into the next tick's hits.
        tick(player);
        assertNull(ModEventHandler.vanillaCritCache.get(player.m_20148_()));
    }

    // Job 9
    @Test
    void playfulCloudRaisesAttackOfHeavenlyRestrictionOnly() {
        AddonConfig.COMMON.playfulCloudAttributeBonus.set(0.2);
        ServerPlayer player = player(true);
        ServerPlayer sorcerer = player(false);
        for (Player holder : List.of(player, sorcerer)) {
            holder.mainHand = new ItemStack(JJKItems.PLAYFUL_CLOUD.get());
            // Posted twice to show the bonus does not stack: 10 * (1 + 0.2) = 12, and no more.
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(holder));
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(holder));
        }
        assertEquals(12.0, player.m_21133_(Attributes.f_22281_), 1e-9);
        // A holder without heavenly restriction keeps 10.
        assertEquals(10.0, sorcerer.m_21133_(Attributes.f_22281_), 1e-9);
        player.mainHand = ItemStack.EMPTY;
        // Taking the cloud out of the hand removes the bonus again.
        MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(player));
        assertEquals(10.0, player.m_21133_(Attributes.f_22281_), 1e-9);
    }

    // Job 10
    @Test
    void invulnerabilityFramesFollowTheSettings() {
        AddonConfig.COMMON.ignoreAllIframes.set(false);
        AddonConfig.COMMON.iframeSetTo.set(5);
        // One simple and one full class name; hits from a plain LivingEntity and from a
        // TamableAnimal both get iframeSetTo's 5.
        AddonConfig.COMMON.ignoreIframeSkills.set(List.of("LivingEntity", "net.minecraft.world.entity.TamableAnimal"));
        ServerPlayer player = player(false);
        // A soul katana message id clears the ticks to 0.
        assertEquals(0, attackTicks("split_soul_katana", player));
        assertEquals(5, attackTicks("mob", mob(0)));
        assertEquals(5, attackTicks("mob", new TamableAnimal(LEVEL)));
        // A player's melee hit matches no entry and keeps all 20 ticks, until ignoreAllIframes is
        // on, which gives it 5 as well.
        assertEquals(20, attackTicks("player", player));
        AddonConfig.COMMON.ignoreAllIframes.set(true);
        assertEquals(5, attackTicks("player", player));
        AddonConfig.COMMON.ignoreAllIframes.set(false);
    }

    // Job 11
    @Test
    void meleeAndTechniqueHitsTakeTheirMultipliers() {
        AddonConfig.COMMON.sorcererMeleeMultiplier.set(2.0);
        AddonConfig.COMMON.sorcererTechniqueMultiplier.set(3.0);
        AddonConfig.COMMON.skillMultipliers.set(List.of());
        ServerPlayer player = player(false);
        // Melee hit: 5 * 2 = 10.
        assertEquals(10.0F, hurt(mob(0), "player", player, player, 5.0F));
        TestAbility technique = new TestAbility();
        // Between Pre and Post, the current ability marks the hit as a technique, giving 5 * 3 =
        // 15; after Post the same hit is left at 5.
        MinecraftForge.EVENT_BUS.post(new AbilityTriggerEvent.Pre(technique));
        assertEquals(15.0F, hurt(mob(0), "magic", player, player, 5.0F));
        MinecraftForge.EVENT_BUS.post(new AbilityTriggerEvent.Post(technique));
        assertEquals(5.0F, hurt(mob(0), "magic", player, player, 5.0F));
    }

    @Test
    void abilitiesAreFoundByTagOrMessageIdAndWhitelistedAsMelee() {
        AddonConfig.COMMON.sorcererMeleeMultiplier.set(2.0);
        AddonConfig.COMMON.sorcererTechniqueMultiplier.set(3.0);
        AddonConfig.COMMON.skillMultipliers.set(List.of());
        // The entry is upper case, yet it still makes the BlueFists hit count as melee below.
        AddonConfig.COMMON.meleeSkillWhitelist.set(List.of("FIST"));
        ServerPlayer player = player(false);
        Entity projectile = new Entity(LEVEL);
        // This is the spawned-entity tag, so a hit through this projectile counts as Dismantle, a
        // technique: 5 * 3 = 15.
        projectile.getPersistentData().m_128359_("jjk_addon_source", "Dismantle");
        assertEquals(15.0F, hurt(mob(0), "indirect", projectile, player, 5.0F));
        assertEquals(15.0F, hurt(mob(0), "jujutsu_kaisen.dismantle", player, player, 5.0F));
        // Whitelisted as melee, so the melee multiplier gives 10 instead of 15.
        assertEquals(10.0F, hurt(mob(0), "blue_fists", player, player, 5.0F));
    }

    @Test
    void externalFactorsAreMultipliedOrAdded() {
        AddonConfig.COMMON.sorcererTechniqueMultiplier.set(3.0);
        AddonConfig.COMMON.skillMultipliers.set(List.of("Dismantle=2"));
        ServerPlayer player = player(false);
        AddonConfig.COMMON.useAdditiveExternalAttributes.set(false);
        // Multiplicative: 5 * 3 * 2 = 30. Additive: 15 + 5 * (2 - 1) = 20.
        assertEquals(30.0F, hurt(mob(0), "dismantle", player, player, 5.0F));
        AddonConfig.COMMON.useAdditiveExternalAttributes.set(true);
        assertEquals(20.0F, hurt(mob(0), "dismantle", player, player, 5.0F));
        AddonConfig.COMMON.useAdditiveExternalAttributes.set(false);
    }

    @Test
    void pvpMultiplierAppliesToPlayersAndSoulOrMobHitsStayUntouched() {
        AddonConfig.COMMON.sorcererMeleeMultiplier.set(2.0);
        AddonConfig.COMMON.enablePvpBalance.set(true);
        AddonConfig.COMMON.pvpDamageMultiplier.set(0.5);
        ServerPlayer player = player(false);
        // Player on player: 5 * 2 melee * 0.5 PvP = 5. A mob target skips the PvP factor and gets
        // 10.
        assertEquals(5.0F, hurt(player(false), "player", player, player, 5.0F));
        assertEquals(10.0F, hurt(mob(0), "player", player, player, 5.0F));
        player.mainHand = new ItemStack(new SplitSoulKatanaItem());
        // The split_soul_katana message id leaves the amount at 5, while a generic hit with the
        // katana still held takes the melee multiplier to 10.
        assertEquals(5.0F, hurt(mob(0), "split_soul_katana", player, player, 5.0F));
        assertEquals(10.0F, hurt(mob(0), "generic", player, player, 5.0F));
        LivingEntity zombie = mob(0);
        // A mob hitting a player is not PvP, so the amount stays 5.
        assertEquals(5.0F, hurt(player, "mob", zombie, zombie, 5.0F));
        AddonConfig.COMMON.enablePvpBalance.set(false);
    }

    // Job 12
    @Test
    void debugModeShowsMainModItemBonusesOnMeleeHits() {
        AddonConfig.COMMON.debugMode.set(true);
        AddonConfig.COMMON.sorcererMeleeMultiplier.set(1.0);
        ServerPlayer player = player(false);
        player.mainHand = new ItemStack(JJKItems.PLAYFUL_CLOUD.get());
        ItemStack gauntlet = new ItemStack(JJKItems.STEEL_GAUNTLET.get());
        // The gauntlet sits in the Curios right_hand slot, and every other slot is empty.
        player.capabilities.put(CuriosApi.INVENTORY, (ICuriosItemHandler) slot -> slot.equals("right_hand") ? List.of(new SlotResult(gauntlet)) : List.of());
        // debugMode alone sends these lines, since this player never turned on its own debug
        // output.
        hurt(mob(0), "player", player, player, 5.0F);
        AddonConfig.COMMON.debugMode.set(false);
        // Each bonus is shown against the hit's 5.0 alone rather than compounded: 5 * 1.05 = 5.25
        // is printed as 5.3, and 5 * 1.10 = 5.5.
        assertEquals("[Debug] Main mod bonus from Playful Cloud: x1.05 = 5.3\n[Debug] Main mod bonus from Steel Gauntlet: x1.10 = 5.5", text(player, 0));
    }

    // Job 13
    @Test
    void armorRedirectAppliesSoulBypassAndFlatPenetration() throws Exception {
        AddonConfig.COMMON.enableSoulTrueDamage.set(0.3);
        AddonConfig.COMMON.armorPenetrationAttributes.set(List.of());
        ServerPlayer player = player(false);
        LivingEntity target = mob(10);
        // Soul bypass applies by message id or by a held katana: 10 * (1 - 0.3) = 7.
        assertEquals(7, ExampleServer.armorFor(target, new DamageSource("split_soul_katana", player, player), 5.0F));
        ServerPlayer swordsman = player(false);
        swordsman.mainHand = new ItemStack(new SplitSoulKatanaItem());
        assertEquals(7, ExampleServer.armorFor(target, new DamageSource("player", swordsman, swordsman), 5.0F));
        // 0.25 times the attacker's f_22281_ of 10 takes 2.5 off 10 armor, and 7.5 reads back as
        // 7; the "bad" entry changes nothing.
        AddonConfig.COMMON.armorPenetrationAttributes.set(List.of("minecraft:generic.attack_damage=0.25", "bad"));
        assertEquals(7, ExampleServer.armorFor(target, new DamageSource("player", player, player), 5.0F));
        TamableAnimal wolf = new TamableAnimal(LEVEL);
        wolf.owner = player;
        // A TamableAnimal owned by the player gets the same cut.
        assertEquals(7, ExampleServer.armorFor(target, new DamageSource("mob", wolf, wolf), 5.0F));
        LivingEntity zombie = mob(0);
        // A mob attacker gets neither reduction, so the armor stays 10; a target with 0 armor
        // stays at 0.
        assertEquals(10, ExampleServer.armorFor(target, new DamageSource("mob", zombie, zombie), 5.0F));
        assertEquals(0, ExampleServer.armorFor(mob(0), new DamageSource("player", player, player), 5.0F));
        AddonConfig.COMMON.enableSoulTrueDamage.set(0.0);
        AddonConfig.COMMON.armorPenetrationAttributes.set(List.of());
    }

    // Job 14
    @Test
    void entitiesSpawnedWhileAnAbilityRunsCarryItsName() {
        MixinLevel mixin = new MixinLevel();
        Entity during = new Entity(LEVEL);
        Entity after = new Entity(LEVEL);
        MinecraftForge.EVENT_BUS.post(new AbilityTriggerEvent.Pre(DISMANTLE));
        // Called directly with a fresh callback, as Mixin would call it for an added entity.
        mixin.onAddEntity(during, new CallbackInfoReturnable<>());
        MinecraftForge.EVENT_BUS.post(new AbilityTriggerEvent.Post(DISMANTLE));
        mixin.onAddEntity(after, new CallbackInfoReturnable<>());
        assertEquals("Dismantle", during.getPersistentData().m_128461_("jjk_addon_source"));
        // After Post no ability is current, so no tag is written.
        assertFalse(after.getPersistentData().m_128441_("jjk_addon_source"));
    }

    // Job 15
    @Test
    void extraDamageCompoundsSkillAndAttributeFactors() {
        // Only well-formed entries count: "Dismantle=x" and "broken" add nothing to the 2 * 1.5.
        AddonConfig.COMMON.skillMultipliers.set(List.of("Dismantle=2", "addon=1.5", "Dismantle=x", "broken"));
        // Only the first attribute entry counts; the other three leave the product unchanged.
        AddonConfig.COMMON.extraAttributeScaling.set(List.of("minecraft:generic.attack_damage=0.05", "unknown:attr=1", "generic.attack_speed=-1", "a=b"));
        ServerPlayer player = player(false);
        // 2 x 1.5 x (1 + 10 x 0.05)
        assertEquals(4.5F, DamageUtil.getExtraDamage(DISMANTLE, player), 1e-5F);
        // No ability gives the neutral factor of 1.0.
        assertEquals(1.0F, DamageUtil.getExtraDamage(null, player));
        AddonConfig.COMMON.skillMultipliers.set(List.of());
        AddonConfig.COMMON.extraAttributeScaling.set(List.of());
    }

    // Job 16
    @Test
    void heavenlyRestrictionDamageComesFromAttackAndSpeed() {
        AddonConfig.COMMON.hrMeleeMultiplier.set(2.0);
        ServerPlayer player = player(true);
        player.setAttribute(Attributes.f_22283_, 2.0);
        // With f_22283_ at 2.0 the effective speed is 1.3, the same factor the crit test gets at
        // 4.0.
        assertEquals(1.3F, HeavenlyRestrictionUtil.getEffectiveSpeed(player, null), 1e-6F);
        // 10 * 2 * 1.3 = 26.
        assertEquals(26.0F, HeavenlyRestrictionUtil.calculateBaseMeleeDamage(player), 1e-4F);
        assertEquals(20.0F, HeavenlyRestrictionUtil.getPlayfulCloudFlatBonus(player), 1e-6F);
    }

    // Job 17
    @Test
    void costTypeFollowsActivationType() {
        class ToggledAttack extends TestAbility implements Ability.IAttack {
        }
        ToggledAttack attack = new ToggledAttack();
        attack.type = Ability.ActivationType.TOGGLED;
        TestAbility toggled = new TestAbility();
        toggled.type = Ability.ActivationType.TOGGLED;
        TestAbility untyped = new TestAbility();
        untyped.type = null;
        ServerPlayer owner = player(false);
        // TOGGLED maps to INSTANT_TRIGGERED for an IAttack and to CONTINUOUS otherwise; a null
        // type gives NONE, and INSTANT gives INSTANT_ACTIVE.
        assertEquals(CostType.INSTANT_TRIGGERED, AbilityCostAnalyzer.getCostType(attack, owner));
        assertEquals(CostType.CONTINUOUS, AbilityCostAnalyzer.getCostType(toggled, owner));
        assertEquals(CostType.NONE, AbilityCostAnalyzer.getCostType(untyped, owner));
        assertEquals(CostType.INSTANT_ACTIVE, AbilityCostAnalyzer.getCostType(DISMANTLE, owner));
        assertEquals(5.0F, AbilityCostAnalyzer.getRealCost(DISMANTLE, owner));
        // With no owner the cost is 0, even though getRealCost returns 5.
        assertEquals(0.0F, AbilityCostAnalyzer.getRealCost(DISMANTLE, null));
    }
}
