// Stand-in for Forge: a registry kept as a map, in registration order.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        // A second value under the same key replaces the first here, whereas Forge refuses a
        // duplicate registration.
        values.put(key, value);
    }

    @Override
    public Iterator<V> iterator() {
        return values.values().iterator();
    }
}
