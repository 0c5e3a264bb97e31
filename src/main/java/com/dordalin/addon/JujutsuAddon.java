package com.dordalin.addon;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's start, constructed by Forge. The event subscribers register themselves through their
 * annotations, so only the config is registered here.
 */
@Mod("jujutsu_addon")
public class JujutsuAddon {

    public JujutsuAddon() {
        // Runs under the active namespace, which gives the file name jujutsu_addon-common.toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AddonConfig.COMMON_SPEC);
    }
}
