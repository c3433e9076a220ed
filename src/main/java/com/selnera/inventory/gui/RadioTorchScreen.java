/*
 * Client-side settings screen for a radio torch block entity, in either the sender or the receiver
 * variant. init copies the block entity's channel, mapping strings and the custom-map and polling
 * flags into local fields and text boxes. Background drawing and tooltips then read only those
 * local copies. Clicks on three 18x18 buttons flip a flag or collect the text boxes. Each change
 * goes to the server as a tag inside a ControlEventPayload addressed by the block position, and
 * the local state changes whether or not anything is sent.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.network.TileEntityRadioTorchBase;
import com.selnera.tileentity.network.TileEntityRadioTorchSender;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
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

public final class RadioTorchScreen extends CompatContainerScreen<RadioTorchMenu> {
    private static final Identifier SENDER = Ids.of("hbm", "textures/gui/machine/gui_rtty_sender.png");
    private static final Identifier RECEIVER = Ids.of("hbm", "textures/gui/machine/gui_rtty_receiver.png");

    private EditBox frequency;
    /**
     * Sixteen mapping boxes; index i matches radio.mapping[i] in init and the "mapping" + i key
     * sent on save.
     */
    private final EditBox[] mapping = new EditBox[16];
    /**
     * These three flags are copied once in init; the two toggles are then flipped locally on click
     * without re-reading the block entity.
     */
    private boolean customMap;
    private boolean polling;
    private boolean sender;

    public RadioTorchScreen(RadioTorchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 256, 204);
    }

    @Override
    protected void init() {
        super.init();
        TileEntityRadioTorchBase radio = menu.radio();
        sender = radio instanceof TileEntityRadioTorchSender;
        customMap = radio != null && radio.customMap;
        polling = radio != null && radio.polling;
        // The box is built against leftPos/topPos, so super.init() must run first to set them.
        frequency = field(29, 22, 82, radio == null ? "" : radio.channel, 15);
        // In the sender variant the whole mapping grid shifts 18 px to the right.
        int senderOffset = sender ? 18 : 0;
        for (int i = 0; i < mapping.length; i++) {
            // Two columns of eight: i / 8 picks a column 130 px apart and i % 8 a row 18 px apart.
            // For example, i = 10 gives column 1, row 2, so x = 141 (159 for a sender) and y = 93.
            mapping[i] = field(11 + 130 * (i / 8) + senderOffset, 57 + 18 * (i % 8), 82,
                    radio == null || radio.mapping[i] == null ? "" : radio.mapping[i], 32);
            // Mapping boxes start hidden unless custom mapping is already on.
            mapping[i].visible = customMap;
        }
    }

    private EditBox field(int x, int y, int width, String value, int maxLength) {
        EditBox field = new EditBox(font, leftPos + x, topPos + y, width, 14, Component.empty());
        field.setBordered(false);
        // Opaque green text is used whether or not the box is editable.
        field.setTextColor(0xFF00FF00);
        field.setTextColorUneditable(0xFF00FF00);
        field.setMaxLength(maxLength);
        field.setValue(value == null ? "" : value);
        addRenderableWidget(field);
        return field;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Identifier texture = sender ? SENDER : RECEIVER;
        // With custom mapping on, the full 204 px panel is drawn plus the button overlay from v =
        // 204. With it off, only the top 35 rows are drawn, then a 7 px strip from v = 197 as the
        // bottom edge, so the panel collapses to 42 px.
        if (customMap) {
            GuiDraw.blit(graphics, texture, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
            GuiDraw.blit(graphics, texture, leftPos + 137, topPos + 17, 0.0F, 204.0F, 18, 18, 256, 256);
        } else {
            GuiDraw.blit(graphics, texture, leftPos, topPos, 0.0F, 0.0F, imageWidth, 35, 256, 256);
            GuiDraw.blit(graphics, texture, leftPos, topPos + 35, 0.0F, 197.0F, imageWidth, 7, 256, 256);
        }
        if (polling) GuiDraw.blit(graphics, texture, leftPos + 173, topPos + 17, 0.0F, 222.0F, 18, 18, 256, 256);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred; with a 256 px panel and a 100 px title it starts at x = 78.
        GuiDraw.text(graphics, font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // These hit boxes are the same ones mouseClicked tests, so each tooltip describes the
        // button under the cursor.
        if (hover(137, 17, 18, 18, mouseX, mouseY)) tooltip(graphics, customMap ? "Custom Mapping" : "Redstone Passthrough", mouseX, mouseY);
        else if (hover(173, 17, 18, 18, mouseX, mouseY)) tooltip(graphics, polling ? "Polling" : "State Change", mouseX, mouseY);
        else if (hover(209, 17, 18, 18, mouseX, mouseY)) tooltip(graphics, "Save Settings", mouseX, mouseY);
    }

    private void tooltip(GuiGraphicsExtractor graphics, String value, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, font, List.of(Component.literal(value)), Optional.empty(), mouseX, mouseY);
    }

    private boolean hover(int x, int y, int width, int height, double mouseX, double mouseY) {
        // The ranges are half-open, so an 18 px button at 137 covers offsets 137 to 154.
        return mouseX >= leftPos + x && mouseX < leftPos + x + width && mouseY >= topPos + y && mouseY < topPos + y + height;
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        if (hover(137, 17, 18, 18, event.x(), event.y())) {
            RadioScreenUtil.click();
            customMap = !customMap;
            for (EditBox field : mapping) field.visible = customMap;
            // Focus is cleared from hidden boxes so that typing does not go on into a field the
            // player can no longer see.
            if (!customMap) for (EditBox field : mapping) if (field.isFocused()) { field.setFocused(false); if (getFocused() == field) setFocused(null); }
            // Each toggle is sent at once as its own tag, separately from Save.
            sendToggle("hasMapping", customMap);
            return true;
        }
        if (hover(173, 17, 18, 18, event.x(), event.y())) {
            RadioScreenUtil.click();
            polling = !polling;
            sendToggle("isPolling", polling);
            return true;
        }
        if (hover(209, 17, 18, 18, event.x(), event.y())) {
            RadioScreenUtil.click();
            CompoundTag data = new CompoundTag();
            data.putString("channel", frequency.getValue());
            // Save sends the channel plus all sixteen mapping strings, even while the mapping
            // boxes are hidden.
            for (int i = 0; i < mapping.length; i++) data.putString("mapping" + i, mapping[i].getValue());
            send(data);
            return true;
        }
        return false;
    }

    private void sendToggle(String key, boolean value) {
        CompoundTag data = new CompoundTag();
        data.putBoolean(key, value);
        send(data);
    }

    private void send(CompoundTag data) {
        TileEntityRadioTorchBase radio = menu.radio();
        // Without a block entity the data is dropped silently.
        if (radio == null) return;
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(radio.getBlockPos(), data));
    }
}
