// Stand-in for Mixin: replaces one call inside a target method.
package org.spongepowered.asm.mixin.injection;

public @interface Redirect {
    String[] method();

    At at();
}
