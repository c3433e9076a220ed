/*
 * Edits a telex block's outgoing lines and its channels, and shows the lines it has received. init
 * fills LINES boxes of up to 80 characters from txBuffer, plus two 15-character channel boxes. The
 * labels draw rxBuffer straight from the block every frame. Each of four buttons encodes one or
 * two orders keyed by the menu's container id and sends them with PacketWire. keyPressed hands
 * each key to whichever box has focus.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.RadioTelexMenu;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RadioTelexChannelsLayout;
import com.selnera.packet.layout.RadioTelexClearLayout;
import com.selnera.packet.layout.RadioTelexPrintLayout;
import com.selnera.packet.layout.RadioTelexSendLayout;
import com.selnera.packet.layout.RadioTelexTransmitBufferLayout;
import com.selnera.tileentity.network.TileEntityRadioTelex;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The telex machine: the four lines to send and the four received, the send and receive channels,
 * and the buttons to save the channels and lines, send, print what came in, and clear it.
 */
public final class RadioTelexScreen extends CompatContainerScreen<RadioTelexMenu> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_telex.png");
    /**
     * One box per outgoing line, in the same order as txBuffer.
     */
    private final EditBox[] lines = new EditBox[TileEntityRadioTelex.LINES];
    /**
     * Send channel box, saved together with rx by the channels button.
     */
    private EditBox tx;
    /**
     * Receive channel box.
     */
    private EditBox rx;

    public RadioTelexScreen(RadioTelexMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 256, 244);
    }

    @Override
    protected void init() {
        super.init();
        TileEntityRadioTelex telex = menu.telex();
        // Lines are 16 pixels apart from y = 21, so the fourth line sits at y = 69. Each box is
        // 236 wide and takes up to 80 characters.
        for (int i = 0; i < lines.length; i++) lines[i] = field(10, 21 + i * 16, 236, 80, telex.txBuffer[i]);
        // The send channel box on the left and the receive channel box on the right share the row
        // at y = 215.
        tx = field(10, 215, 82, 15, telex.txChannel);
        rx = field(134, 215, 82, 15, telex.rxChannel);
    }

    private EditBox field(int x, int y, int width, int length, String value) {
        EditBox box = new EditBox(font, leftPos + x, topPos + y, width, 14, Component.empty());
        box.setBordered(false);
        box.setTextColor(0xFF00FF00);
        box.setMaxLength(length);
        // A null stored value shows as an empty box.
        box.setValue(value == null ? "" : value);
        addRenderableWidget(box);
        return box;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
        // The received lines are read from the block on every frame, so new text shows without
        // reopening the screen.
        TileEntityRadioTelex telex = menu.telex();
        for (int i = 0; i < TileEntityRadioTelex.LINES; i++) {
            String line = telex.rxBuffer[i];
            // Received lines are panel-relative, 16 pixels apart from y = 111, drawn in the same
            // green as the boxes. A null line leaves its row blank.
            if (line != null) GuiDraw.text(graphics, font, line, 10, 111 + i * 16, 0xFF00FF00, false);
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The first box that holds the mouse picks the text. Outside all four, text stays null and
        // no tooltip is drawn.
        String text = GuiUtil.hover(mouseX, mouseY, leftPos + 228, topPos + 85, 18, 18) ? "Save and send"
                : GuiUtil.hover(mouseX, mouseY, leftPos + 228, topPos + 175, 18, 18) ? "Print"
                : GuiUtil.hover(mouseX, mouseY, leftPos + 206, topPos + 175, 18, 18) ? "Clear"
                : GuiUtil.hover(mouseX, mouseY, leftPos + 228, topPos + 211, 18, 18) ? "Save Channels" : null;
        if (text != null) GuiDraw.tooltip(graphics, font, List.of(Component.literal(text)), Optional.empty(), mouseX, mouseY);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 228, topPos + 85, 18, 18)) {
            // The box texts are copied into a fresh array in line order.
            String[] text = new String[lines.length];
            for (int i = 0; i < lines.length; i++) text[i] = lines[i].getValue();
            // The buffer is sent before the send order, so the send acts on the lines just typed
            // rather than on the ones stored before.
            PacketWire.sendToServer(RadioTelexTransmitBufferLayout.encode(menu.containerId, text));
            PacketWire.sendToServer(RadioTelexSendLayout.encode(menu.containerId));
        } else if (GuiUtil.hover(event.x(), event.y(), leftPos + 228, topPos + 175, 18, 18)) {
            PacketWire.sendToServer(RadioTelexPrintLayout.encode(menu.containerId));
        } else if (GuiUtil.hover(event.x(), event.y(), leftPos + 206, topPos + 175, 18, 18)) {
            PacketWire.sendToServer(RadioTelexClearLayout.encode(menu.containerId));
        } else if (GuiUtil.hover(event.x(), event.y(), leftPos + 228, topPos + 211, 18, 18)) {
            // Both channels go in one order, taken from the boxes as they stand.
            PacketWire.sendToServer(RadioTelexChannelsLayout.encode(menu.containerId, tx.getValue(), rx.getValue()));
        } else {
            // A click outside the buttons is left unhandled, with no sound and no packet.
            return false;
        }
        // The sound follows any button, after its orders are sent.
        RadioScreenUtil.click();
        return true;
    }

    @Override
    protected boolean keyPressed(KeyInput event) {
        // Escape (key 256) is never taken by a box.
        if (event.key() == 256) return false;
        // The line boxes are checked first, then tx, then rx. The first focused box found gets the
        // key.
        for (EditBox box : lines) if (box.isFocused()) return event.keyPressed(box);
        if (tx.isFocused()) return event.keyPressed(tx);
        return rx.isFocused() && event.keyPressed(rx);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
