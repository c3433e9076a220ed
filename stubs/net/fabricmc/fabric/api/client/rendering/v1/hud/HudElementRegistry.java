// Stand-in for Fabric: net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry, which no registry serves. Only what the library calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The HUD elements mods add, drawn in the order added after the game's own. */
public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static synchronized void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) throw new IllegalArgumentException("HUD element " + id + " is already added");
    }

    /** The added elements by id. */
    public static synchronized Map<Identifier, HudElement> elements() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(ELEMENTS));
    }
}
