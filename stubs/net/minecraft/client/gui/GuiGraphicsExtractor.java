// Stand-in for Minecraft: net.minecraft.client.gui.GuiGraphicsExtractor, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;
import org.jspecify.annotations.Nullable;

public class GuiGraphicsExtractor implements com.selnera.client.gui.DeferredGuiDraws {
    private final Minecraft minecraft;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissorStack = new ArrayDeque<>();
    public final GuiRenderState guiRenderState;
    private final int mouseX;
    private final int mouseY;
    private @Nullable Tooltip deferredTooltip;
    private int stratum;

    public GuiGraphicsExtractor(Minecraft minecraft, GuiRenderState guiRenderState, int mouseX, int mouseY) {
        this.minecraft = minecraft;
        this.guiRenderState = guiRenderState;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public int guiWidth() {
        return this.minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return this.minecraft.getWindow().getGuiScaledHeight();
    }

    /** Starts a new stratum: what is extracted after it lands above everything before. */
    public void nextStratum() {
        // Only bumps a counter that nothing here reads; Minecraft's GuiGraphics passes the call on
        // to its GUI render state.
        this.stratum++;
    }

    public Matrix3x2fStack pose() {
        return this.pose;
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        ScreenRectangle rect = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0).transformMaxBounds(this.pose);
        ScreenRectangle top = this.scissorStack.peekLast();
        if (top != null) {
            ScreenRectangle clipped = rect.intersection(top);
            rect = clipped != null ? clipped : ScreenRectangle.empty();
        }
        this.scissorStack.addLast(rect);
    }

    public void disableScissor() {
        if (this.scissorStack.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        this.scissorStack.removeLast();
    }

    public boolean containsPointInScissor(int x, int y) {
        ScreenRectangle top = this.scissorStack.peekLast();
        if (top == null) return true;
        Vector2f point = this.pose.transformPosition(x, y, new Vector2f());
        return top.containsPoint((int) point.x, (int) point.y);
    }

    public void hLine(int x0, int x1, int y, int color) {
        this.fill(Math.min(x0, x1), y, Math.max(x0, x1) + 1, y + 1, color);
    }

    public void vLine(int x, int y0, int y1, int color) {
        this.fill(x, Math.min(y0, y1) + 1, x + 1, Math.max(y0, y1), color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        this.fill(x, y, x + width, y + 1, color);
        this.fill(x, y + height - 1, x + width, y + height, color);
        this.fill(x, y + 1, x + 1, y + height - 1, color);
        this.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        this.fill(RenderPipelines.GUI, x0, y0, x1, y1, color);
    }

    /**
     * Records nothing, so every fill, line and outline leaves no trace, unlike Minecraft, which
     * adds a colored rectangle to the GUI render state.
     */
    public void fill(RenderPipeline pipeline, int x0, int y0, int x1, int y1, int color) {
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
    }

    /**
     * Text calls record nothing in this stub; Minecraft adds the glyphs to the GUI render state.
     */
    public void text(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
    }

    public void text(Font font, @Nullable String text, int x, int y, int color) {
        this.text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        this.text(font, text, x, y, color, true);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        this.text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.text(font, text, x - font.width(text) / 2, y, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        this.blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, -1);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        this.blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        this.blit(pipeline, texture, x, y, u, v, width, height, uWidth, vHeight, textureWidth, textureHeight, -1);
    }

    /**
     * Every blit ends in this empty body, and blitSprite is empty too, while Minecraft submits a
     * textured quad.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
    }

    /**
     * Item and item-decoration calls draw nothing in this stub, unlike Minecraft, which renders
     * the item model and its count or durability bar.
     */
    public void item(ItemStack stack, int x, int y) {
    }

    public void item(ItemStack stack, int x, int y, int seed) {
    }

    public void fakeItem(ItemStack stack, int x, int y) {
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        this.itemDecorations(font, stack, x, y, null);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String countText) {
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        this.setTooltipForNextFrame(font, lines, image, x, y, null, false);
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y,
            @Nullable Identifier background, boolean replaceExisting) {
        if (this.deferredTooltip == null || replaceExisting) {
            this.deferredTooltip = new Tooltip(font, lines, image, x, y, background);
        }
    }

    public void setTooltipForNextFrame(Font font, Component line, int x, int y) {
        this.setTooltipForNextFrame(font, List.of(line), Optional.empty(), x, y);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        this.setTooltipForNextFrame(font, List.of(stack.getHoverName()), Optional.empty(), x, y);
    }

    public @Nullable Tooltip deferredTooltip() {
        return this.deferredTooltip;
    }

    public int mouseX() {
        return this.mouseX;
    }

    public int mouseY() {
        return this.mouseY;
    }

    public record Tooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y,
            @Nullable Identifier background) {
    }

    // The loaders' compile-time interface injection (DeferredGuiDraws); the mod's mixin replaces these at run time.
    public void hbm$defer(java.util.function.Consumer<net.minecraft.client.gui.GuiGraphicsExtractor> draw) { throw new AbstractMethodError("GuiGraphicsExtractor.hbm$defer: supplied by the mod's mixin"); }
}
