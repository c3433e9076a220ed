/*
 * Base for fixed-size control panels whose art comes from one 256x256 texture sheet. init()
 * centres the panel, then asks the subclass to build its edit boxes through field(). field(),
 * blit() and over() all take coordinates relative to the panel's top-left corner. Every action
 * sent through send() plays a click and goes to the server as a ControlEventPayload for a block
 * position.
 */
package com.selnera.inventory.gui;

import com.selnera.packet.ControlEventPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;

abstract class RBMKPanelScreen extends CompatScreen {
    protected static final int MAX_CHAN_LENGTH = 15;

    protected final Identifier texture;
    protected final int xSize;
    protected final int ySize;
    protected int guiLeft;
    protected int guiTop;

    protected RBMKPanelScreen(String titleKey, String texture, int xSize, int ySize) {
        super(Component.translatable(titleKey));
        // The texture name becomes a path under the "hbm" namespace, so "foo" resolves to
        // textures/gui/machine/foo.png.
        this.texture = Ids.of("hbm", "textures/gui/machine/" + texture + ".png");
        this.xSize = xSize;
        this.ySize = ySize;
    }

    @Override
    protected void init() {
        // Centres the panel; for example, a 480-wide window and xSize 256 give guiLeft (480 - 256)
        // / 2 = 112.
        guiLeft = (width - xSize) / 2;
        guiTop = (height - ySize) / 2;
        // Runs only after guiLeft and guiTop are set, because field() positions each box from
        // them.
        initFields();
    }

    protected abstract void initFields();

    protected final EditBox field(int x, int y, int w, int length, String value) {
        // The box sits 4 pixels inside its frame on each side, so a frame 82 wide gives a text
        // area 74 wide and 14 high.
        EditBox box = new EditBox(font, guiLeft + x + 4, guiTop + y + 4, w - 8, 14, Component.empty());
        box.setBordered(false);
        box.setTextColor(0xFF00FF00);
        box.setTextColorUneditable(0xFF00FF00);
        box.setMaxLength(length);
        // A null value shows as an empty box.
        box.setValue(value == null ? "" : value);
        addRenderableWidget(box);
        return box;
    }

    protected final void blit(GuiGraphicsExtractor g, int x, int y, int u, int v, int w, int h) {
        GuiDraw.blit(g, texture, guiLeft + x, guiTop + y, u, v, w, h, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) { //title centered just under the top edge of the panel art
        GuiDraw.text(g, font, title, guiLeft + xSize / 2 - font.width(title) / 2, guiTop + 6, 0xFF404040, false);
    }

    protected final boolean over(MouseInput e, int x, int y, int w, int h) {
        // Horizontally the left column counts and the right edge does not. Vertically the top row
        // does not count and the bottom row does, so y=10 with h=18 accepts rows 11 to 28 past
        // guiTop.
        return guiLeft + x <= e.x() && guiLeft + x + w > e.x() && guiTop + y < e.y() && guiTop + y + h >= e.y();
    }

    protected static void press(float pitch) { //plays the UI button click at the given pitch
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
    }

    protected static boolean toggle(boolean value) { //higher click when switching on, lower click when switching off
        // Worked values: switching on (value false) plays pitch 0.75, switching off plays 0.5.
        // Callers must store the returned, flipped value.
        press(0.5F + ((!value) ? 0.25F : 0.0F));
        return !value;
    }

    protected static void send(BlockPos pos, CompoundTag data) {
        // Clicks at full pitch, then sends the tag with the block position the server should apply
        // it to.
        press(1.0F);
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(pos, data));
    }

    protected static String hex(int color) {
        // Left-pads with zeros to six hex digits and never truncates: 0xFF gives "0000ff", but
        // 0xFF00FF00 gives "ff00ff00".
        String col = Integer.toHexString(color);
        while (col.length() < 6) col = "0" + col;
        return col;
    }

    @Override
    public boolean isPauseScreen() { return false; } //keeps the game running while the panel is open
}
