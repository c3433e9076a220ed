// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.Drawable, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** Something a recipe viewer draws at a position of its panel. */
@FunctionalInterface
public interface Drawable {

    void draw(GuiGraphicsExtractor g, int x, int y);

    /** The side an animated drawable grows from. */
    enum Direction { TOP, BOTTOM, LEFT, RIGHT }

    /** A {@code width} by {@code height} region at {@code (u, v)} of a 256x256 texture. */
    static Drawable texture(Identifier texture, int u, int v, int width, int height) {
        return new Texture(texture, u, v, width, height);
    }

    /** The game's 18x18 slot frame. */
    static Drawable slot() {
        return (g, x, y) -> g.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("container/slot"), x, y, 18, 18);
    }

    /**
     * A texture revealed bit by bit over {@code ticks} game ticks, from the side {@code from}; a
     * {@code shrinking} one is hidden bit by bit instead, starting full.
     */
    static Drawable animated(Drawable texture, int ticks, Direction from, boolean shrinking) {
        Texture t = (Texture) texture;
        return (g, x, y) -> {
            float done = (System.currentTimeMillis() / 50L % ticks) / (float) ticks;
            float shown = shrinking ? 1.0F - done : done;
            int w = from == Direction.LEFT || from == Direction.RIGHT ? Math.round(t.width() * shown) : t.width();
            int h = from == Direction.TOP || from == Direction.BOTTOM ? Math.round(t.height() * shown) : t.height();
            int dx = from == Direction.RIGHT ? t.width() - w : 0;
            int dy = from == Direction.BOTTOM ? t.height() - h : 0;
            t.part(g, x + dx, y + dy, dx, dy, w, h);
        };
    }

    /** A region of a texture. */
    record Texture(Identifier texture, int u, int v, int width, int height) implements Drawable {
        @Override
        public void draw(GuiGraphicsExtractor g, int x, int y) {
            part(g, x, y, 0, 0, width, height);
        }

        void part(GuiGraphicsExtractor g, int x, int y, int du, int dv, int w, int h) {
            if (w > 0 && h > 0) g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u + du, v + dv, w, h, 256, 256);
        }
    }
}
