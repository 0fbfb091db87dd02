package org.spongepowered.asm.mixin.injection;

/** Stand-in for Mixin's @Inject, only so that the mixin classes compile. */
public @interface Inject {
    /**
     * Required here; Mixin defaults it to empty.
     */
    String[] method();

    At[] at();
}
