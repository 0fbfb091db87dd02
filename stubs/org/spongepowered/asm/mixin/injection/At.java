package org.spongepowered.asm.mixin.injection;

/** Stand-in for Mixin's @At, only so that the mixin classes compile. */
public @interface At {
    String value();
}
