// Stand-in for Forge: a key under which an entity holds extra data.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
