// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.GuiEntities, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Entities drawn into a GUI box; drawing does nothing. */
public final class GuiEntities {
    private GuiEntities() {}

    /** Draws the entity in the box x0, y0 to x1, y1, scaled, moved by offset and turned by rotation. */
    public static void draw(GuiGraphicsExtractor graphics, Entity entity, int x0, int y0, int x1, int y1, float scale, Vector3f offset,
            Quaternionf rotation) {}
}
