// Stand-in for Mixin: the callback handed to an injected handler of a method with a result.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
}
