package net.minecraft;

/** Stand-in for Minecraft's ScoreboardDisplaySlot: the sidebar. */
public enum class_8646 {
    /**
     * Only the sidebar; the game has more slots.
     */
    field_45157
}
