package net.minecraft;

/** Stand-in for Minecraft's ScoreboardObjective: known by its display name. */
public record class_266(class_2561 displayName) {
    public class_2561 method_1114() {
        return displayName;
    }
}
