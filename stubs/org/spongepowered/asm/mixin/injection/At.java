// Stand-in for Mixin: where in the target method an injection applies.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();

    String target() default "";
}
