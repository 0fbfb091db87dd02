package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

/** Stand-in for Minecraft's ItemStack: an item, a count, a name and its lore component. */
public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(new class_1792("minecraft:air"), 0, class_2561.method_43470("Air"), null);

    private final class_1792 item;
    private final int count;
    private final class_2561 name;
    private final class_9290 lore;

    public class_1799(class_1792 item, int count, class_2561 name, class_9290 lore) {
        this.item = item;
        this.count = count;
        this.name = name;
        this.lore = lore;
    }

    public boolean method_7960() {
        return count <= 0;
    }

    public int method_7947() {
        return count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_2561 method_7964() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return type == class_9334.field_49632 ? (T) lore : null;
    }

    // The name and the lore lines; Fabric API fires ItemTooltipCallback at the end, as in the game.
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(name);
        if (lore != null) {
            lines.addAll(lore.comp_2400());
        }
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }
}
