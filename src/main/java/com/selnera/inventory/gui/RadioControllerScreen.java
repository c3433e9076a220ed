/*
 * Client screen for a radio torch controller: a channel edit box, a polling toggle, a save button
 * and a function list shown on hover. The polling toggle flips a local flag and sends it at once,
 * while the save button sends only the channel text. Both messages go to the server as a
 * ControlEventPayload for the controller's position and are dropped when the menu has no
 * controller. Hovering the third button lists the attached info's "FUN:" entries.
 */
package com.selnera.inventory.gui;

import com.selnera.api.redstoneoverradio.IRORInfo;
import com.selnera.inventory.container.RadioControllerMenu;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.network.TileEntityRadioTorchController;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class RadioControllerScreen extends CompatContainerScreen<RadioControllerMenu> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_rtty_controller.png");
    private EditBox frequency;
    /**
     * Local copy of the controller's polling flag. It is read once in init() and then flipped on
     * each click without waiting for the server.
     */
    private boolean polling;

    public RadioControllerScreen(RadioControllerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 256, 42);
    }

    @Override
    protected void init() {
        super.init();
        TileEntityRadioTorchController controller = menu.controller();
        // With no controller the screen starts as not polling and the channel box is empty.
        polling = controller != null && controller.polling;
        frequency = new EditBox(font, leftPos + 29, topPos + 21, 82, 14, Component.empty());
        frequency.setBordered(false);
        frequency.setTextColor(0xFF00FF00);
        frequency.setTextColorUneditable(0xFF00FF00);
        frequency.setMaxLength(15);
        frequency.setValue(controller == null ? "" : controller.channel);
        addRenderableWidget(frequency);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // The "on" sprite is taken from v=42, just below the 42-pixel-high panel art, and drawn
        // over the polling button.
        if (polling) GuiDraw.blit(graphics, TEXTURE, leftPos + 173, topPos + 17, 0, 42, 18, 18, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The x and y here carry no leftPos or topPos offset; the name is centred across
        // imageWidth.
        GuiDraw.text(graphics, font, Component.translatable("container.rttyController"), (imageWidth - font.width(Component.translatable("container.rttyController"))) / 2, 6, 0xFF404040, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Three 18x18 buttons share the row at y 17: polling at x 173, save at 209 and the info
        // button at 137. Checks run in order, so at most one tooltip shows.
        if (hover(173, 17, 18, 18, mouseX, mouseY)) {
            tooltip(graphics, polling ? "Polling" : "State Change", mouseX, mouseY);
        } else if (hover(209, 17, 18, 18, mouseX, mouseY)) {
            tooltip(graphics, "Save Settings", mouseX, mouseY);
        } else if (hover(137, 17, 18, 18, mouseX, mouseY)) {
            IRORInfo info = menu.controller() == null ? null : menu.controller().attachedInfo();
            // No tooltip appears when there is no controller or nothing is attached.
            if (info == null) return;
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal("Usable functions:"));
            for (String function : info.getFunctionInfo()) {
                // Only entries starting with "FUN:" are listed, with the four-character prefix
                // stripped, so "FUN:foo" shows as "foo" in aqua.
                if (function.startsWith("FUN:")) {
                    lines.add(Component.literal(function.substring(4)).withStyle(ChatFormatting.AQUA));
                }
            }
            GuiDraw.tooltip(graphics, font, lines, Optional.empty(), mouseX, mouseY);
        }
    }

    private void tooltip(GuiGraphicsExtractor graphics, String value, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, font, List.of(Component.literal(value)), Optional.empty(), mouseX, mouseY);
    }

    private boolean hover(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Left and top edges are inclusive and right and bottom exclusive; x 173 with width 18
        // covers 173 to 190 past leftPos.
        return mouseX >= leftPos + x && mouseX < leftPos + x + width && mouseY >= topPos + y && mouseY < topPos + y + height;
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        if (hover(173, 17, 18, 18, event.x(), event.y())) {
            RadioScreenUtil.click();
            // The flag is flipped before the tag is built, so the server receives the new state.
            polling = !polling;
            CompoundTag data = new CompoundTag();
            data.putBoolean("polling", polling);
            send(data);
            return true;
        }
        if (hover(209, 17, 18, 18, event.x(), event.y())) {
            RadioScreenUtil.click();
            CompoundTag data = new CompoundTag();
            // Save sends only the channel text, because polling already went out when it was
            // toggled.
            data.putString("channel", frequency.getValue());
            send(data);
            return true;
        }
        return false;
    }

    private void send(CompoundTag data) {
        TileEntityRadioTorchController controller = menu.controller();
        // With no controller the message is silently dropped, but the local polling flag stays
        // flipped.
        if (controller != null) GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(controller.getBlockPos(), data));
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
