/*
 * Draws the PWR controller screen directly on the container screen, without the accelerator base.
 * Nothing live is drawn: the background is a fixed texture, and the tanks show up only as
 * tooltips. Those tooltips read the controller's first two tanks, but only when it implements
 * IFluidUserMK2. Three stacked buttons each send a fixed rod target of 0, 50 or 100 for this
 * container.
 */
package com.selnera.inventory.gui;

import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerPWR;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.PWRRodTargetLayout;
import com.selnera.tileentity.machine.TileEntityPWRController;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The PWR controller: the coolant and hot coolant tanks, and the control rod buttons (all in, halfway, all out). */
public class GUIPWR extends CompatContainerScreen<ContainerPWR> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/reactors/gui_pwr.png");

    public GUIPWR(ContainerPWR menu, Inventory playerInventory, Component title) {
        // The panel is 176 by 188, so the inventory label below lands at 188 - 96 + 2 = 94.
        super(menu, playerInventory, title, 176, 188);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityPWRController tile = menu.blockEntity();
        // The pattern match also rejects a null controller. The length check guards index 0 when
        // the controller has no tanks.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 70, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        // The second tank box sits 18 pixels right of the first and needs at least two tanks.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 26, topPos + 70, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The three 18 by 18 buttons share column 134 at y 18, 36 and 54, so they touch without
        // overlapping. The first box hit returns at once.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 18, 18, 18)) {
            GuiUtil.playClickSound();
            // The top button sends target 0.
            PacketWire.sendToServer(PWRRodTargetLayout.encode(menu.containerId, 0));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 36, 18, 18)) {
            GuiUtil.playClickSound();
            // The middle button sends 50.
            PacketWire.sendToServer(PWRRodTargetLayout.encode(menu.containerId, 50));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 54, 18, 18)) {
            GuiUtil.playClickSound();
            // The bottom button sends 100.
            PacketWire.sendToServer(PWRRodTargetLayout.encode(menu.containerId, 100));
            return true;
        }
        // A click outside all three buttons is left unhandled.
        return false;
    }
}
