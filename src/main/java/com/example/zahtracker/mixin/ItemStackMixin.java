/*
 * Hooks the end of the stack's tooltip-building method and hands the finished line list to
 * TooltipInjector, along with the client's shared store and options.
 */
package com.example.zahtracker.mixin;

import com.example.zahtracker.TooltipInjector;
import com.example.zahtracker.ZAHTrackerClient;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Appends tracker metadata to each item tooltip on the client.
 */
@Mixin(class_1799.class)
public abstract class ItemStackMixin {

    /**
     * Running at RETURN means the list already holds the method's own lines. The descriptor must
     * match the target signature exactly, or the injection fails.
     */
    @Inject(
        method = "method_7950(Lnet/minecraft/class_1792$class_9635;Lnet/minecraft/class_1657;Lnet/minecraft/class_1836;)Ljava/util/List;",
        at = @At("RETURN")
    )
    private void zahtracker$appendAuctionHistory(
        class_1792.class_9635 context,
        class_1657 player,
        class_1836 type,
        CallbackInfoReturnable<List<class_2561>> cir
    ) {
        // The cast goes through Object because the compiler sees this as the mixin class, not as a
        // class_1799.
        class_1799 stack = (class_1799) (Object) this;
        List<class_2561> lines = cir.getReturnValue();
        // With no list there is nothing to append to, so the hook exits.
        if (lines == null) return;
        TooltipInjector.appendTooltip(stack, lines, ZAHTrackerClient.STORE, ZAHTrackerClient.OPTIONS);
    }
}
