package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes: the lore component the mod reads. */
public final class class_9334 {
    /**
     * Only lore; the game defines many types.
     */
    public static final class_9331<class_9290> field_49632 = new class_9331<>();

    private class_9334() {
    }
}
