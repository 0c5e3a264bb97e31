/*
 * Runs the mod without a game by doing by hand what Forge and the server would do. start()
 * constructs the mod, registers its subscriber classes on the event bus and lets them fill a new
 * command dispatcher. main then feeds stdin lines either to that dispatcher or to hit, which posts
 * one melee attack's events in vanilla's order and reads armor through the mixin redirect that
 * armorFor calls by reflection. The player, its capability data and the target are built once and
 * shared by every input line.
 */
package example;

import com.dordalin.addon.AddonCommands;
import com.dordalin.addon.JujutsuAddon;
import com.dordalin.addon.ModEventHandler;
import com.dordalin.addon.mixin.MixinArmorCalculation;
import com.dordalin.addon.util.AbilityContext;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.fml.ModLoadingContext;

import radon.jujutsu_kaisen.capability.data.sorcerer.SorcererData;
import radon.jujutsu_kaisen.capability.data.sorcerer.SorcererDataHandler;
import radon.jujutsu_kaisen.capability.data.sorcerer.Trait;
import radon.jujutsu_kaisen.capability.data.ten_shadows.Adaptation;
import radon.jujutsu_kaisen.capability.data.ten_shadows.TenShadowsData;
import radon.jujutsu_kaisen.capability.data.ten_shadows.TenShadowsDataHandler;

/**
 * Plays the Forge server's part for the mod: starts it, then reads standard input line by line.
 * A line starting with / runs as the player's command; "hit <amount> [msgId]" makes the player
 * strike a target mob with 10 armor. The first argument, if any, is the player's permission level.
 */
public class ExampleServer {

    /** Starts the mod as Forge does and returns the server's command dispatcher. */
    public static CommandDispatcher<CommandSourceStack> start() {
        // The namespace is set before the mod is constructed, because JujutsuAddon registers its
        // config through ModLoadingContext and the settings test expects that config at
        // config/jujutsu_addon-common.toml.
        ModLoadingContext.get().setActiveNamespace("jujutsu_addon");
        // Constructed only for the config registration in its constructor. The settings test shows
        // that start() then writes the file when it is absent and loads hand-edited values when it
        // is present.
        new JujutsuAddon();
        // Forge's scan of @Mod.EventBusSubscriber
        MinecraftForge.EVENT_BUS.register(AddonCommands.class);
        MinecraftForge.EVENT_BUS.register(ModEventHandler.class);
        MinecraftForge.EVENT_BUS.register(AbilityContext.class);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // A fresh dispatcher is made on each call, and posting RegisterCommandsEvent is what lets
        // AddonCommands add the jjkaddon tree to it.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }

    /** The armor that getDamageAfterArmorAbsorb reads, through the mixin's redirect as Mixin calls it. */
    public static int armorFor(LivingEntity target, DamageSource source, float amount) throws ReflectiveOperationException {
        Method redirect = MixinArmorCalculation.class.getDeclaredMethod("modifyArmorValue", LivingEntity.class, DamageSource.class, float.class);
        redirect.setAccessible(true);
        // The empty anonymous subclass gives an instance to call the method on, and the returned
        // Object is unboxed to int. Anything the redirect throws comes back wrapped in
        // InvocationTargetException.
        return (int) redirect.invoke(new MixinArmorCalculation() {}, target, source, amount);
    }

    public static void main(String[] args) throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = start();
        ServerLevel level = new ServerLevel();

        ServerPlayer player = new ServerPlayer(level, "Player");
        player.setAttribute(Attributes.f_22281_, 10.0);
        player.setAttribute(Attributes.f_22283_, 4.0);
        SorcererData sorcerer = new SorcererData();
        sorcerer.traits.add(Trait.HEAVENLY_RESTRICTION);
        player.capabilities.put(SorcererDataHandler.INSTANCE, sorcerer);
        TenShadowsData tenShadows = new TenShadowsData();
        tenShadows.adapted.put(new Adaptation(new ResourceLocation("in_fire"), null), 1);
        Adaptation adapting = new Adaptation(new ResourceLocation("explosion"), null);
        tenShadows.adapting.put(adapting, 1);
        tenShadows.progress.put(adapting, 0.5F);
        player.capabilities.put(TenShadowsDataHandler.INSTANCE, tenShadows);
        // The optional first argument is the permission level, 2 by default, which the setting
        // commands need; a non-numeric argument ends the run with NumberFormatException.
        CommandSourceStack source = new CommandSourceStack(player, args.length > 0 ? Integer.parseInt(args[0]) : 2);

        // One target serves every hit line, and nothing here counts its invulnerable ticks down,
        // so a later hit lands only if the posted handlers leave f_19802_ at 10 or less.
        LivingEntity target = new LivingEntity(level);
        target.setAttribute(Attributes.f_22284_, 10.0);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Recorded before the line is handled so that the print at the end of the loop shows
            // only the messages this line produced.
            int seen = player.messages.size();
            // Splits on runs of spaces after trimming; a blank line gives one empty word, which
            // neither matches hit nor counts as unknown input.
            String[] words = line.trim().split(" +");
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), source);
                } catch (CommandSyntaxException e) {
                    System.out.println("Command error: " + e.getMessage());
                }
            } else if (words[0].equals("hit") && words.length > 1) {
                // A "hit" with no amount is reported as unknown input, and an amount that
                // Float.parseFloat rejects throws and ends main.
                hit(player, target, Float.parseFloat(words[1]), words.length > 2 ? words[2] : "player");
            } else if (!line.isBlank()) {
                System.out.println("Unknown input: " + line);
            }
            player.messages.subList(seen, player.messages.size()).forEach(message -> System.out.println(message.getString()));
        }
    }

    private static void hit(ServerPlayer player, LivingEntity target, float amount, String msgId) throws ReflectiveOperationException {
        DamageSource source = new DamageSource(msgId, player, player);
        MinecraftForge.EVENT_BUS.post(new CriticalHitEvent(player, 1.5F, false));
        MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(target, source, amount));
        // Vanilla lets a hit land only while at most 10 invulnerable ticks are left.
        if (target.f_19802_ > 10) {
            System.out.println("blocked: target invulnerable for " + target.f_19802_ + " ticks");
        } else {
            target.f_19802_ = 20;
            LivingHurtEvent hurt = new LivingHurtEvent(target, source, amount);
            MinecraftForge.EVENT_BUS.post(hurt);
            int armor = armorFor(target, source, hurt.getAmount());
            // Vanilla armor formula; the target has no armor toughness.
            float toughness = 0.0F;
            // Example with 10 armor and a hurt amount of 5: 10 - 5 / 2 = 7.5 beats the floor 10 *
            // 0.2 = 2, so f = 7.5 and the damage is 5 * (1 - 7.5 / 25) = 3.5. For an amount of 40,
            // f falls to the floor 2 and 40 becomes 36.8.
            float f = Math.min(20.0F, Math.max(armor * 0.2F, armor - hurt.getAmount() / (2.0F + toughness / 4.0F)));
            LivingDamageEvent damage = new LivingDamageEvent(target, source, hurt.getAmount() * (1.0F - f / 25.0F));
            MinecraftForge.EVENT_BUS.post(damage);
            System.out.printf("hurt amount: %.2f%narmor used: %d%ndamage after armor: %.2f%ninvulnerable ticks: %d%n",
                    hurt.getAmount(), armor, damage.getAmount(), target.f_19802_);
        }
        // The end of the tick is where per-tick state such as the crit factor and the debug damage
        // total is dropped or sent, so it runs after every hit line, whether blocked or not.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }
}
