/*
 * Edits a radio receiver's stream address and on/off state on the client, then sends both to the
 * server in one control message. The constructor copies the block's state into the local flag, and
 * init loads its address into a text box. Switch clicks change only the local flag; nothing
 * reaches the block until the save button is pressed.
 */
package com.selnera.inventory.gui;

import com.selnera.tileentity.machine.TileEntityRadioRec;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The radio receiver: the stream address it plays and its on/off switch; the save button sends both. */
public class GUIRadioRec extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_radio.png");
    private static final int WIDTH = 256;
    private static final int HEIGHT = 44;
    private final TileEntityRadioRec radio;
    /**
     * Local copy of the switch, flipped by clicks and sent only on save.
     */
    private boolean on;
    private EditBox url;

    private int guiLeft;
    private int guiTop;

    public GUIRadioRec(TileEntityRadioRec radio) {
        super(Component.empty());
        this.radio = radio;
        this.on = radio.isOn;
    }

    @Override
    protected void init() {
        // Centres the 256 by 44 panel: on a screen 427 pixels wide guiLeft is (427 - 256) / 2 =
        // 85.
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        url = new EditBox(font, guiLeft + 10, guiTop + 22, 190, 14, Component.empty());
        url.setBordered(false);
        url.setTextColor(0xFF00FF00);
        url.setMaxLength(256);
        // The box is rebuilt from the block's stored address each time init runs.
        url.setValue(radio.url);
        addRenderableWidget(url);
        focusedEditBoxForInput = url;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
        // The lit switch is an 18 by 18 piece from just below the panel on the texture (v = 44),
        // drawn over the switch only while on is true.
        if (on) GuiDraw.blit(graphics, TEXTURE, guiLeft + 206, guiTop + 18, 0, HEIGHT, 18, 18, 256, 256);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        if (over(event.x(), event.y(), 206, 18, 18, 18)) {
            on = !on;
            GuiUtil.playClickSound();
            return true;
        }
        // A click that hits neither the switch nor the save button at x 228 is left unconsumed.
        if (!over(event.x(), event.y(), 228, 18, 18, 18)) return false;
        CompoundTag data = new CompoundTag();
        data.putString("url", url.getValue());
        data.putBoolean("isOn", on);
        GuiUtil.control(radio.getBlockPos(), data);
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Key code 256 is never passed to the box and returns false, leaving it to other handlers;
        // any other key is consumed only if the box accepts it.
        return event.key() != 256 && event.keyPressed(url);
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
