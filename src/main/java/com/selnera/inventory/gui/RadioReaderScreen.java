/*
 * Edits a reader block's rows and its polling switch on the client. Each row has a channel box and
 * a name box. init copies the block's values into the boxes and a local polling flag. A click
 * either flips that flag or gathers every box's text into a CompoundTag, which is sent with the
 * block's position in a ControlEventPayload. The local flag alone drives the switch overlay and
 * tooltip, so they change on the click itself.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.RadioReaderMenu;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.network.TileEntityRadioTorchReader;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The radio reader: for each of its eight rows the channel it sends on and the name of the value
 * it reads there, the polling switch, and the save button sending the rows.
 */
public final class RadioReaderScreen extends CompatContainerScreen<RadioReaderMenu> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_rtty_reader.png");
    /**
     * Channel boxes, indexed like reader.channels.
     */
    private final EditBox[] channels = new EditBox[TileEntityRadioTorchReader.ROWS];
    /**
     * Name boxes, with the same row index as the channel boxes.
     */
    private final EditBox[] names = new EditBox[TileEntityRadioTorchReader.ROWS];
    /**
     * Copied from the block in init and changed only by the switch click.
     */
    private boolean polling;

    public RadioReaderScreen(RadioReaderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 256, 204);
    }

    @Override
    protected void init() {
        super.init();
        TileEntityRadioTorchReader reader = menu.reader();
        // Without a block the switch starts off.
        polling = reader != null && reader.polling;
        for (int i = 0; i < TileEntityRadioTorchReader.ROWS; i++) {
            // Rows are 22 pixels apart, so row 3 sits at y = 87. The channel box is at x = 29 and
            // the name box is beside it at x = 123, each 82 wide.
            channels[i] = field(29, 21 + i * 22, 82, reader == null ? "" : reader.channels[i]);
            names[i] = field(123, 21 + i * 22, 82, reader == null ? "" : reader.names[i]);
        }
    }

    private EditBox field(int x, int y, int width, String value) {
        EditBox box = new EditBox(font, leftPos + x, topPos + y, width, 14, Component.empty());
        box.setBordered(false);
        box.setTextColor(0xFF00FF00);
        // Each box takes at most 15 characters.
        box.setMaxLength(15);
        // A null stored value shows as an empty box.
        box.setValue(value == null ? "" : value);
        addRenderableWidget(box);
        return box;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // The lit switch comes from v = 204, the first texture row under the 204-high panel.
        if (polling) GuiDraw.blit(graphics, TEXTURE, leftPos + 217, topPos + 17, 0, 204, 18, 18, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 217, topPos + 17, 18, 18)) {
            // The switch tooltip names the current mode: "Polling" when on, "State Change" when
            // off.
            GuiDraw.tooltip(graphics, font, List.of(Component.literal(polling ? "Polling" : "State Change")), Optional.empty(), mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, leftPos + 217, topPos + 39, 18, 18)) {
            GuiDraw.tooltip(graphics, font, List.of(Component.literal("Save Settings")), Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        CompoundTag data = new CompoundTag();
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 217, topPos + 17, 18, 18)) {
            // The flag is flipped before it is sent, so the tag carries the new value under
            // "polling" and holds no row keys.
            polling = !polling;
            data.putBoolean("polling", polling);
        } else if (GuiUtil.hover(event.x(), event.y(), leftPos + 217, topPos + 39, 18, 18)) {
            for (int i = 0; i < TileEntityRadioTorchReader.ROWS; i++) {
                // Each row adds two keys, for example "channels0" and "names0", so the tag holds 2
                // × ROWS strings taken from the boxes as they stand.
                data.putString("channels" + i, channels[i].getValue());
                data.putString("names" + i, names[i].getValue());
            }
        } else {
            // A click outside both buttons is left unhandled, with no sound and no packet.
            return false;
        }
        RadioScreenUtil.click();
        TileEntityRadioTorchReader reader = menu.reader();
        // Without a block nothing is sent, but a switch click has already flipped the local flag
        // and its overlay.
        if (reader != null) GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(reader.getBlockPos(), data));
        return true;
    }

    @Override
    protected boolean keyPressed(KeyInput event) {
        // A focused field takes the keys, so typing an E doesn't close the screen.
        for (EditBox box : channels) if (box.isFocused() && event.key() != 256) return event.keyPressed(box);
        // The channel boxes are checked before the name boxes, so the first focused box found
        // takes the key.
        for (EditBox box : names) if (box.isFocused() && event.key() != 256) return event.keyPressed(box);
        // No box is focused, or the key is escape (256), so the key is reported as not handled.
        return false;
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
