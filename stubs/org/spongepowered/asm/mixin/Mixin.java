// Stand-in for Mixin: marks a class merged into a target; nothing is woven here.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();
}
