/*
 * Builds a single ForgeConfigSpec for the COMMON settings in a static initializer: the Common
 * constructor defines every entry on one builder, and the spec is built after that. Common's
 * fields are the live handles that the rest of the mod reads with get() and the commands change
 * with set(); the settings test shows a set() reaching the file. Every toggle starts off, the
 * melee, technique and PvP multipliers start at 1.0, the health ratios at 0.0 and every list
 * empty.
 */
package com.dordalin.addon;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The COMMON settings, stored in config/jujutsu_addon-common.toml and changed by the /jjkaddon
 * commands.
 */
public class AddonConfig {

    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        // build() takes only the entries defined before it, so Common must be constructed first;
        // both finals are then shared by all readers.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    /**
     * Created only by AddonConfig, since its constructor is package-private and defines its
     * entries on the builder it is given.
     */
    public static class Common {
        public final ForgeConfigSpec.BooleanValue debugMode;
        public final ForgeConfigSpec.BooleanValue ignoreAllIframes;
        public final ForgeConfigSpec.BooleanValue enablePvpBalance;
        public final ForgeConfigSpec.BooleanValue clearAdaptationOnDeath;
        public final ForgeConfigSpec.BooleanValue useAdditiveExternalAttributes;
        public final ForgeConfigSpec.BooleanValue enableHealthToArmor;
        public final ForgeConfigSpec.BooleanValue enableUntamedStatScaling;
        public final ForgeConfigSpec.BooleanValue enableUntamedEquipSync;

        public final ForgeConfigSpec.DoubleValue hrMeleeMultiplier;
        public final ForgeConfigSpec.DoubleValue sorcererMeleeMultiplier;
        public final ForgeConfigSpec.DoubleValue sorcererTechniqueMultiplier;
        public final ForgeConfigSpec.DoubleValue hrHealthToArmorRatio;
        public final ForgeConfigSpec.DoubleValue hrHealthToToughnessRatio;
        public final ForgeConfigSpec.DoubleValue sorcererHealthToArmorRatio;
        public final ForgeConfigSpec.DoubleValue sorcererHealthToToughnessRatio;
        public final ForgeConfigSpec.DoubleValue pvpDamageMultiplier;
        public final ForgeConfigSpec.DoubleValue playfulCloudAttributeBonus;
        // A ratio from 0 to 1 of the armor that soul damage ignores.
        public final ForgeConfigSpec.DoubleValue enableSoulTrueDamage;

        public final ForgeConfigSpec.IntValue iframeSetTo;

        public final ForgeConfigSpec.ConfigValue<List<? extends String>> ignoreIframeSkills;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> meleeSkillWhitelist;
        // "Skill=factor"
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> skillMultipliers;
        // "namespace:attribute=factor"
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> extraAttributeScaling;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> armorPenetrationAttributes;

        Common(ForgeConfigSpec.Builder builder) {
            debugMode = builder.define("debugMode", false);
            ignoreAllIframes = builder.define("ignoreAllIframes", false);
            enablePvpBalance = builder.define("enablePvpBalance", false);
            clearAdaptationOnDeath = builder.define("clearAdaptationOnDeath", false);
            useAdditiveExternalAttributes = builder.define("useAdditiveExternalAttributes", false);
            enableHealthToArmor = builder.define("enableHealthToArmor", false);
            enableUntamedStatScaling = builder.define("enableUntamedStatScaling", false);
            enableUntamedEquipSync = builder.define("enableUntamedEquipSync", false);

            // The range of 0 to 100 matches what the multiplier commands accept; the parser test
            // shows 101 and -1 being refused.
            hrMeleeMultiplier = builder.defineInRange("hrMeleeMultiplier", 1.0, 0.0, 100.0);
            sorcererMeleeMultiplier = builder.defineInRange("sorcererMeleeMultiplier", 1.0, 0.0, 100.0);
            sorcererTechniqueMultiplier = builder.defineInRange("sorcererTechniqueMultiplier", 1.0, 0.0, 100.0);
            // These ratios have no upper bound, and the health conversion status echoes them as
            // set, for example armor 1.5 and toughness 2.5.
            hrHealthToArmorRatio = builder.defineInRange("hrHealthToArmorRatio", 0.0, 0.0, Double.MAX_VALUE);
            hrHealthToToughnessRatio = builder.defineInRange("hrHealthToToughnessRatio", 0.0, 0.0, Double.MAX_VALUE);
            sorcererHealthToArmorRatio = builder.defineInRange("sorcererHealthToArmorRatio", 0.0, 0.0, Double.MAX_VALUE);
            sorcererHealthToToughnessRatio = builder.defineInRange("sorcererHealthToToughnessRatio", 0.0, 0.0, Double.MAX_VALUE);
            pvpDamageMultiplier = builder.defineInRange("pvpDamageMultiplier", 1.0, 0.0, 100.0);
            // This is a fraction of the attack value: with 0.2, the test raises a heavenly
            // restriction holder's attack from 10 to 12.
            playfulCloudAttributeBonus = builder.defineInRange("playfulCloudAttributeBonus", 0.2, 0.0, 100.0);
            // Example: at 0.3, a soul hit on a target with 10 armor uses 10 * (1 - 0.3) = 7 armor.
            enableSoulTrueDamage = builder.defineInRange("enableSoulTrueDamage", 0.0, 0.0, 1.0);

            // These are the invulnerable ticks given to hits that skip frames, from 0 to 20; at 5,
            // a matching hit leaves the target 5 ticks.
            iframeSetTo = builder.defineInRange("iframeSetTo", 0, 0, 20);

            // The validator only checks that each entry is a String, so malformed entries such as
            // "broken" or "a=b" pass here and are left to the code that parses them.
            ignoreIframeSkills = builder.defineList("ignoreIframeSkills", List.of(), entry -> entry instanceof String);
            meleeSkillWhitelist = builder.defineList("meleeSkillWhitelist", List.of(), entry -> entry instanceof String);
            skillMultipliers = builder.defineList("skillMultipliers", List.of(), entry -> entry instanceof String);
            extraAttributeScaling = builder.defineList("extraAttributeScaling", List.of(), entry -> entry instanceof String);
            // Entries use the form "namespace:attribute=factor". With the attacker's f_22281_ at
            // 10 and a factor of 0.25, the test expects 10 armor to become 7.
            armorPenetrationAttributes = builder.defineList("armorPenetrationAttributes", List.of(), entry -> entry instanceof String);
        }
    }
}
