/*
 * Mixin-generated getters expose four fields of the targeted class: one of type class_355 and
 * three class_2561 text values. Callers read them by casting an instance of that class to this
 * interface.
 */
package com.example.zahtracker.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(net.minecraft.class_329.class)
public interface InGameHudAccessor {

    @Accessor("field_2015")
    net.minecraft.class_355 getPlayerListHud();

    @Accessor("field_2016")
    net.minecraft.class_2561 getTitle();

    @Accessor("field_2039")
    net.minecraft.class_2561 getSubtitle();

    @Accessor("field_2018")
    net.minecraft.class_2561 getOverlayMessage();
}
