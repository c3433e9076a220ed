/*
 * Shows a bobblehead's plaque as a standalone 176 by 90 panel that does not pause the game. The
 * figure's type is read from the block entity each frame. That type supplies both the centred
 * heading and the translation key for the text beneath it.
 */
package com.selnera.inventory.gui;

import com.selnera.blocks.generic.BlockBobble;
import com.selnera.tileentity.deco.TileEntityBobble;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The plaque of a bobblehead: the figure's name and the words under it. */
public class GUIScreenBobble extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_bobble.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 90;
    private final TileEntityBobble bobble;

    private int guiLeft;
    private int guiTop;

    public GUIScreenBobble(TileEntityBobble bobble) {
        super(Component.empty());
        this.bobble = bobble;
    }

    @Override
    protected void init() {
        // Centres the panel on the screen whenever init runs.
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        BlockBobble.BobbleType type = bobble.type();
        // The label is centred at guiLeft + 88 minus half its width, 10 pixels below the panel's
        // top.
        GuiDraw.text(graphics, font, type.label, guiLeft + WIDTH / 2 - font.width(type.label) / 2, guiTop + 10, 0xFFFFFFFF, false);
        int y = guiTop + 26;
        for (String line : Component.translatable("desc.bobble." + type.name().toLowerCase(Locale.ROOT)).getString().split("\\$")) {
            GuiDraw.text(graphics, font, line, guiLeft + 10, y, 0xFFE0E0E0, false);
            y += 10;
        }
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
