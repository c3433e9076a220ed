/*
 * Edits the target of the tandem wand block at a position. On init the one box is filled from the
 * block entity found there in the client level, or with "default" when there is none. Clicking the
 * save button sends the box's text, untrimmed, as a control message for pos and closes the screen;
 * nothing is sent before that.
 */
package com.selnera.inventory.gui;

import com.selnera.blocks.generic.BlockWandTandem;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The tandem wand block: the target it joins; the save button sends it. */
public class GUIWandTandem extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_wand_tandem.png");
    private static final int WIDTH = 220;
    private static final int HEIGHT = 52;
    private final BlockPos pos;
    private EditBox target;

    private int guiLeft;
    private int guiTop;

    public GUIWandTandem(BlockPos pos) {
        super(Component.empty());
        this.pos = pos;
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        // Null when there is no client level or another block stands at pos.
        BlockWandTandem.TileEntityWandTandem tile = Minecraft.getInstance().level != null
                && Minecraft.getInstance().level.getBlockEntity(pos) instanceof BlockWandTandem.TileEntityWandTandem tandem ? tandem : null;
        // The box's top is at y 14, and the "Target" label is drawn 3 pixels lower, at y 17.
        target = new EditBox(font, guiLeft + 60, guiTop + 14, 150, 14, Component.empty());
        target.setMaxLength(64);
        target.setValue(tile == null ? "default" : tile.target);
        addRenderableWidget(target);
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, "Target", guiLeft + 8, guiTop + 17, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // Only the save button at 190, 30 (22 by 18) is handled; any other click returns false.
        if (!over(event.x(), event.y(), 190, 30, 22, 18)) return false;
        CompoundTag data = new CompoundTag();
        data.putString("target", target.getValue());
        // Plays the click sound, then sends the data tagged with pos.
        GuiUtil.control(pos, data);
        // Closes right away; the block's new target is not read back.
        onClose();
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Key code 256 is left unhandled before the box sees it; other keys go to the box only
        // while it is focused.
        if (event.key() == 256) return false;
        if (target.isFocused()) return event.keyPressed(target);
        return false;
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the screen is open.
        return false;
    }
}
