package net.minecraft;

/** Stand-in for Minecraft's ScoreboardEntry: a line's owner and its display text, which may be null. */
public record class_9011(String owner, class_2561 comp_2129) {
    public class_2561 method_55387() {
        return comp_2129 != null ? comp_2129 : class_2561.method_43470(owner);
    }
}
