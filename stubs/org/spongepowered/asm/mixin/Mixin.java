package org.spongepowered.asm.mixin;

/** Stand-in for Mixin's @Mixin, only so that the mixin classes compile. */
public @interface Mixin {
    /**
     * Required here; Mixin defaults it to empty.
     */
    Class<?>[] value();
}
