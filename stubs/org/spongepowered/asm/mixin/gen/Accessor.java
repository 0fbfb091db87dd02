package org.spongepowered.asm.mixin.gen;

/** Stand-in for Mixin's @Accessor, only so that the mixin classes compile. */
public @interface Accessor {
    /**
     * Required here; Mixin defaults it to empty.
     */
    String value();
}
