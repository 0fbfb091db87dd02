package org.spongepowered.asm.mixin.injection.callback;

/** Stand-in for Mixin's CallbackInfoReturnable, only so that the mixin classes compile. */
public class CallbackInfoReturnable<R> {
    private R returnValue;

    public R getReturnValue() {
        return returnValue;
    }
}
