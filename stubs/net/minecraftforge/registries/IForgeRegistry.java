// Stand-in for Forge: a registry of values by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {

    boolean containsKey(ResourceLocation key);

    V getValue(ResourceLocation key);

    void register(ResourceLocation key, V value);
}
