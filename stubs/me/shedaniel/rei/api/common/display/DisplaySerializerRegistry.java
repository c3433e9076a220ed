// Stand-in for REI: me.shedaniel.rei.api.common.display.DisplaySerializerRegistry, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.display;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Keeps the display serializers by id. */
public class DisplaySerializerRegistry {
    private final Map<Identifier, DisplaySerializer<?>> serializers = new LinkedHashMap<>();

    public void register(Identifier id, DisplaySerializer<?> serializer) {
        if (serializers.putIfAbsent(id, serializer) != null) throw new IllegalStateException("Duplicate display serializer " + id);
    }

    public DisplaySerializer<?> get(Identifier id) {
        return serializers.get(id);
    }
}
