// Stand-in for Forge: the registries that mods created, by name.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    public final Map<ResourceLocation, IForgeRegistry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <V> IForgeRegistry<V> getRegistry(ResourceLocation key) {
        return (IForgeRegistry<V>) registries.get(key);
    }
}
