// Stand-in for Forge: the loading mod's context; the host names the mod id, and a registered
// spec is read from config/<modid>-<type>.toml, or written there with its defaults.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() {
        return CONTEXT;
    }

    public void setActiveNamespace(String modId) {
        this.activeNamespace = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Reads now; Forge reads SERVER configs later, per world.
        spec.load(Path.of("config", activeNamespace + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
