// Stand-in for Minecraft: a world, client or server side.
package net.minecraft.world.level;

public abstract class Level {
    public final boolean f_46443_;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }
}
