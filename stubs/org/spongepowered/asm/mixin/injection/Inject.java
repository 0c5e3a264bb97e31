// Stand-in for Mixin: calls a handler at a point of a target method.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method();

    At[] at();
}
