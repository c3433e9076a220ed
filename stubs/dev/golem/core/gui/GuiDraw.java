// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.GuiDraw, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import dev.golem.core.render.Sprites;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/** GUI drawing the same on every host, handed to the host's graphics; the pose stack keeps its transforms. */
public final class GuiDraw {
    private GuiDraw() {}

    public static void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public static void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height, textureWidth, textureHeight, color);
    }

    /** The part u0..u1, v0..v1 (fractions of the texture) drawn into width x height. */
    public static void blitUv(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height,
            float u0, float v0, float u1, float v1, int textureWidth, int textureHeight) {
        blitUv(graphics, texture, x, y, width, height, u0, v0, u1, v1, textureWidth, textureHeight, false, -1);
    }

    public static void blitUv(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height,
            float u0, float v0, float u1, float v1, int textureWidth, int textureHeight, boolean blend) {
        blitUv(graphics, texture, x, y, width, height, u0, v0, u1, v1, textureWidth, textureHeight, blend, -1);
    }

    public static void blitUv(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height,
            float u0, float v0, float u1, float v1, int textureWidth, int textureHeight, boolean blend, int color) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u0 * textureWidth, v0 * textureHeight, width, height,
                Math.round((u1 - u0) * textureWidth), Math.round((v1 - v0) * textureHeight), textureWidth, textureHeight, color);
    }

    /** The part u0..u1, v0..v1 of the texture stretched over the whole screen. */
    public static void blitUvFullscreen(GuiGraphicsExtractor graphics, Identifier texture, float u0, float v0, float u1, float v1) {
        blitUv(graphics, texture, 0, 0, graphics.guiWidth(), graphics.guiHeight(), u0, v0, u1, v1, 256, 256);
    }

    public static void blitSprite(GuiGraphicsExtractor graphics, Sprites.Atlas atlas, Identifier sprite, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, width, height);
    }

    /** Drawn inverted against what lies below, as the game's crosshair. */
    public static void crosshair(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        graphics.blit(RenderPipelines.CROSSHAIR, texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public static void fill(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int color) {
        graphics.fill(x0, y0, x1, y1, color);
    }

    public static void fillGradient(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
        graphics.fillGradient(x0, y0, x1, y1, colorFrom, colorTo);
    }

    public static void text(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color, boolean shadow) {
        graphics.text(font, text, x, y, color, shadow);
    }

    public static void text(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int color, boolean shadow) {
        graphics.text(font, text, x, y, color, shadow);
    }

    public static void text(GuiGraphicsExtractor graphics, Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        graphics.text(font, text, x, y, color, shadow);
    }

    public static void item(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
        graphics.item(stack, x, y);
    }

    /** Sets the tooltip shown after this frame. */
    public static void tooltip(GuiGraphicsExtractor graphics, Font font, List<? extends Component> lines, Optional<TooltipComponent> image,
            int x, int y) {
        graphics.setTooltipForNextFrame(font, List.copyOf(lines), image, x, y);
    }

    public static void pushMatrix(GuiGraphicsExtractor graphics) {
        graphics.pose().pushMatrix();
    }

    public static void popMatrix(GuiGraphicsExtractor graphics) {
        graphics.pose().popMatrix();
    }

    public static void translate(GuiGraphicsExtractor graphics, float x, float y) {
        graphics.pose().translate(x, y);
    }

    /** Rotates by the angle in radians. */
    public static void rotate(GuiGraphicsExtractor graphics, float angle) {
        graphics.pose().rotate(angle);
    }

    public static void scale(GuiGraphicsExtractor graphics, float x, float y) {
        graphics.pose().scale(x, y);
    }

    /** Starts a layer drawn above all drawn before; drawing does nothing, so neither does this. */
    public static void nextStratum(GuiGraphicsExtractor graphics) {}
}
