package net.minecraft;

import com.example.zahtracker.mixin.PlayerListHudAccessor;

/** Stand-in for Minecraft's PlayerListHud (the tab list); it implements the mod's accessor, which Mixin does in the game. */
public class class_355 implements PlayerListHudAccessor {
    public class_2561 field_2153;
    public class_2561 field_2154;

    @Override
    public class_2561 getHeader() {
        return field_2153;
    }

    @Override
    public class_2561 getFooter() {
        return field_2154;
    }
}
