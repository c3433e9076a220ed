/*
 * Edits target coordinates and sends them to the server as an item control message when the send
 * button is clicked. X and Z start at the player's block position and Y starts empty; values are
 * parsed only on send, and nothing is sent unless every given field parses.
 */
package com.selnera.inventory.gui;

import com.selnera.packet.ItemControlPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/** The satellite interface: the coordinates it sends the linked satellite to (an empty Y means the ground there); the send button sends them to the held interface. */
public class GUIScreenSatCoord extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_sat_coord.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 68;
    /**
     * Only read in init, to prefill X and Z.
     */
    private final Player player;
    private EditBox x;
    private EditBox y;
    private EditBox z;

    private int guiLeft;
    private int guiTop;

    public GUIScreenSatCoord(Player player) {
        super(Component.empty());
        this.player = player;
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        // All three boxes are rebuilt on each init, so a resize refills them from where the player
        // stands at that moment.
        x = new EditBox(font, guiLeft + 10, guiTop + 22, 46, 14, Component.empty());
        // Nine characters keep any value within int range: the largest, 999999999, is below
        // 2147483647, so parseInt fails only on malformed text.
        x.setMaxLength(9);
        x.setValue(String.valueOf(player.getBlockX()));
        addRenderableWidget(x);
        y = new EditBox(font, guiLeft + 64, guiTop + 22, 46, 14, Component.empty());
        y.setMaxLength(9);
        // A blank Y is sent as no y key at all.
        y.setValue("");
        addRenderableWidget(y);
        z = new EditBox(font, guiLeft + 118, guiTop + 22, 46, 14, Component.empty());
        z.setMaxLength(9);
        z.setValue(String.valueOf(player.getBlockZ()));
        addRenderableWidget(z);
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, "X", guiLeft + 10, guiTop + 10, 0xFF404040, false);
        GuiDraw.text(graphics, font, "Y", guiLeft + 64, guiTop + 10, 0xFF404040, false);
        GuiDraw.text(graphics, font, "Z", guiLeft + 118, guiTop + 10, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // The send button is the 48 by 16 box at (64, 44); any other click is left to the boxes.
        if (!over(event.x(), event.y(), 64, 44, 48, 16)) return false;
        CompoundTag data = new CompoundTag();
        try {
            data.putInt("x", Integer.parseInt(x.getValue().trim()));
            data.putInt("z", Integer.parseInt(z.getValue().trim()));
            // isBlank also catches whitespace-only input, so a Y of spaces is left out instead of
            // failing to parse.
            if (!y.getValue().isBlank()) data.putInt("y", Integer.parseInt(y.getValue().trim()));
        } catch (NumberFormatException e) {
            // A bad number swallows the click and keeps the screen open with nothing sent.
            return true;
        }
        sendItem(data);
        onClose();
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Escape is not consumed, so it keeps its default handling.
        if (event.key() == 256) return false;
        // Keys go only to the focused box; with none focused they are not handled here.
        if (x.isFocused()) return event.keyPressed(x);
        if (y.isFocused()) return event.keyPressed(y);
        if (z.isFocused()) return event.keyPressed(z);
        return false;
    }

    /** Sends the held item a control message. */
    private static void sendItem(CompoundTag data) {
        GuiUtil.playClickSound();
        GolemNetwork.sendToServer(ItemControlPayload.CODEC, new ItemControlPayload(data));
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
