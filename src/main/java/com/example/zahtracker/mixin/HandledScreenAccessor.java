/*
 * Mixin generates these getters at load time, so callers read three otherwise inaccessible fields
 * of the target class by casting an instance to this interface.
 */
package com.example.zahtracker.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(net.minecraft.class_465.class)
public interface HandledScreenAccessor {

    @Accessor("field_2787")
    net.minecraft.class_1735 getFocusedSlot();

    @Accessor("field_2776")
    int getLeft();

    @Accessor("field_2800")
    int getTop();
}
