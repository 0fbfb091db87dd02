package net.minecraft;

import com.example.zahtracker.mixin.InGameHudAccessor;

/** Stand-in for Minecraft's InGameHud; it implements the mod's accessor, which Mixin does in the game. */
public class class_329 implements InGameHudAccessor {
    public final class_355 field_2015 = new class_355();
    public class_2561 field_2016;
    public class_2561 field_2039;
    public class_2561 field_2018;

    @Override
    public class_355 getPlayerListHud() {
        return field_2015;
    }

    @Override
    public class_2561 getTitle() {
        return field_2016;
    }

    @Override
    public class_2561 getSubtitle() {
        return field_2039;
    }

    @Override
    public class_2561 getOverlayMessage() {
        return field_2018;
    }
}
