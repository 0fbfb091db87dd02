package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's LoreComponent: the lore lines of an item stack. */
public record class_9290(List<class_2561> comp_2400) {
}
