package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's Scoreboard: its objectives, their lines, and the objective shown in each slot. */
public class class_269 {
    private final Map<class_8646, class_266> shown = new EnumMap<>(class_8646.class);
    private final Map<class_266, List<class_9011>> entries = new LinkedHashMap<>();

    // What the server sends: an objective with its lines, shown in a slot.
    public void show(class_8646 slot, class_266 objective, class_9011... lines) {
        entries.put(objective, List.of(lines));
        shown.put(slot, objective);
    }

    public class_266 method_1189(class_8646 slot) {
        return shown.get(slot);
    }

    public Collection<class_266> method_1151() {
        return entries.keySet();
    }

    public Collection<class_9011> method_1184(class_266 objective) {
        return entries.getOrDefault(objective, List.of());
    }
}
