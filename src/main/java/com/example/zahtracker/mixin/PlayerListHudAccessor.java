/*
 * Mixin implements this interface on class_355, so casting an instance to it returns its private
 * field_2153 and field_2154 values.
 */
package com.example.zahtracker.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(net.minecraft.class_355.class)
public interface PlayerListHudAccessor {

    @Accessor("field_2153")
    net.minecraft.class_2561 getHeader();

    @Accessor("field_2154")
    net.minecraft.class_2561 getFooter();
}
