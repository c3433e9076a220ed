/*
 * Non-pausing screen for a network separator that edits a throughput limit in a text box and a
 * connection priority in a hand-drawn button. Both values are held only on the client until
 * onClose. onClose packs them into a tag and sends a ControlEventPayload for the separator's block
 * position to the server.
 */
package com.selnera.inventory.gui;

import com.selnera.uninos.ConnectionPriority;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.network.TileEntityNetworkSeparator;

import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public final class GUIDiode extends CompatScreen {

    private final TileEntityNetworkSeparator diode;
    private EditBox textThroughput;
    /**
     * Ordinal into ConnectionPriority.VALUES, starting from the separator's current priority.
     */
    private int priority;
    private int buttonX;
    private int buttonY;

    public GUIDiode(TileEntityNetworkSeparator diode) {
        super(Component.translatable("block.hbm.network_separator"));
        this.diode = diode;
        this.priority = diode.priority.ordinal();
    }

    @Override
    protected void init() {
        this.textThroughput = new EditBox(this.font, this.width / 2 - 150, 100, 90, 20, Component.empty());
        this.textThroughput.setValue("" + diode.configuredLimit);
        // Eleven characters fit the 11-digit value 10000000000 named in the label.
        this.textThroughput.setMaxLength(11);
        this.addRenderableWidget(this.textThroughput);
        this.focusedEditBoxForInput = this.textThroughput;
        // The button is not a widget. Its 90 by 20 bounds are repeated in the hover test and the
        // click test, so all three must change together.
        this.buttonX = this.width / 2 + 20;
        this.buttonY = 100;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(g, this.font, "Throughput:", this.width / 2 - 150, 80, 0xFFA0A0A0, false);
        GuiDraw.text(g, this.font, "(max. 10,000,000,000 HE)", this.width / 2 - 150, 90, 0xFFA0A0A0, false);
        GuiDraw.text(g, this.font, "Priority:", this.width / 2 + 20, 80, 0xFFA0A0A0, false);

        boolean hover = mouseX >= buttonX && mouseX < buttonX + 90 && mouseY >= buttonY && mouseY < buttonY + 20;
        GuiDraw.fill(g, buttonX, buttonY, buttonX + 90, buttonY + 20, 0xFF000000);
        GuiDraw.fill(g, buttonX + 1, buttonY + 1, buttonX + 89, buttonY + 19, hover ? 0xFF7A7AA0 : 0xFF6F6F6F);

        // The button label is the enum constant name of the current priority.
        String label = ConnectionPriority.VALUES[priority].name();
        GuiDraw.text(g, this.font, label, buttonX + 45 - this.font.width(label) / 2, buttonY + 6, 0xFFFFFFFF, true);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        if (event.x() >= buttonX && event.x() < buttonX + 90 && event.y() >= buttonY && event.y() < buttonY + 20) {
            // Each click moves to the next priority and wraps from the last back to the first. The
            // change only reaches the server when the screen closes.
            priority++;
            if (priority >= ConnectionPriority.VALUES.length) priority = 0;
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            return true;
        }
        return false;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // While the box has focus, every key except code 256 goes to it and is consumed, so typing
        // the letter of the inventory key does not close the screen.
        if (textThroughput != null && textThroughput.isFocused() && event.key() != 256) {
            event.keyPressed(textThroughput);
            return true;
        }
        // Otherwise the inventory key closes the screen through onClose, so the edited values are
        // still sent.
        if (event.key() != 256 && minecraft != null && event.matches(minecraft.options.keyInventory)) {
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        CompoundTag data = new CompoundTag();
        data.putByte("priority", (byte) priority);
        try {
            // If the text is empty or not a valid long, it is ignored and the tag goes out with
            // only the priority and no limit entry.
            data.putLong("limit", Long.parseLong(textThroughput.getValue()));
        } catch (Exception ignored) { }
        // Sent on every close, even when nothing was changed.
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(diode.getBlockPos(), data));
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
