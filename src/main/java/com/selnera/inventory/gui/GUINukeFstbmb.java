/*
 * Draws the balefire bomb's screen with a ready marker and an info panel at its left, shows the
 * panel's text as a tooltip, and turns clicks on three boxes into start or timer packets. The
 * click handler first picks one payload, then plays the sound and sends it, so each branch only
 * builds its order. Timer values go out in whole seconds, computed from the client's copy of the
 * bomb's tick timer.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerNukeFstbmb;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.BalefireStartLayout;
import com.selnera.packet.layout.BalefireTimerLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.tileentity.bomb.TileEntityNukeBalefire;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The balefire bomb: its egg and battery, the ready marker, an info panel, the timer (raised or
 * lowered by ten seconds) and the start button.
 */
public class GUINukeFstbmb extends CompatContainerScreen<ContainerNukeFstbmb> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/fstbmbschematic.png");

    public GUINukeFstbmb(ContainerNukeFstbmb menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // The ready marker, once every part the bomb needs is in.
        if (this.menu.isReady()) GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 17, 176, 0, 16, 16, 256, 256);
        // The info panel left of the screen; its tooltip below uses the same box.
        GuiUtil.drawInfoPanel(graphics, leftPos - 16, topPos + 16, 2);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // isHovering takes coordinates relative to the screen corner, so (-16, 16) matches the
        // panel drawn at leftPos - 16, topPos + 16.
        if (isHovering(-16, 16, 16, 16, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GUINukeBoy.lines("desc.gui.nukeFstbmb.desc"), Optional.empty(), leftPos - 8, topPos + 32);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Without a balefire block entity no box reacts and the click is not consumed; the pattern
        // also binds the bomb for the timer math below.
        if (!(menu.getBomb() instanceof TileEntityNukeBalefire bomb)) return false;
        EncodedPayload order;
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 26, topPos + 54, 18, 18)) {
            order = BalefireStartLayout.encode(menu.containerId);
        } else if (GuiUtil.hover(event.x(), event.y(), leftPos + 98, topPos + 54, 10, 18)) {
            // Dividing by 20 turns ticks into seconds and truncates: a timer of 619 gives 30, so
            // the raise button sends 40.
            order = BalefireTimerLayout.encode(menu.containerId, bomb.timer / 20 + 10);
        } else if (GuiUtil.hover(event.x(), event.y(), leftPos + 110, topPos + 54, 10, 18)) {
            // Lowering clamps at zero: a timer of 100 is 5 s, and 5 - 10 = -5, so 0 is sent.
            // Raising has no upper clamp here.
            order = BalefireTimerLayout.encode(menu.containerId, Math.max(0, bomb.timer / 20 - 10));
        } else {
            return false;
        }
        // This is reached only when one of the three boxes was hit.
        GuiUtil.playClickSound();
        PacketWire.sendToServer(order);
        return true;
    }
}
