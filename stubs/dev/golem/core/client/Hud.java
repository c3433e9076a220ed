// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Hud, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** HUD layers, kept in drawing order by id and handed to Fabric's HUD, which draws them after the game's own. */
public final class Hud {
    private static final Map<Identifier, Consumer<GuiGraphicsExtractor>> LAYERS = new LinkedHashMap<>();

    private Hud() {}

    /** Adds a layer drawn after all added so far. */
    public static synchronized void addLast(String namespace, String id, Consumer<GuiGraphicsExtractor> layer) {
        Identifier key = Identifier.fromNamespaceAndPath(namespace, id);
        if (LAYERS.putIfAbsent(key, layer) != null)
            throw new IllegalArgumentException("HUD layer " + namespace + ":" + id + " is already added");
        HudElementRegistry.addLast(key, (graphics, tickCounter) -> draw(graphics, layer));
    }

    /** Draws a layer with the host's graphics. */
    public static void draw(GuiGraphics graphics, Consumer<GuiGraphicsExtractor> layer) {
        layer.accept(graphics);
    }
}
