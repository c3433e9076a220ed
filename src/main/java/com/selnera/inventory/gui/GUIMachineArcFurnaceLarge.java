/*
 * Draws the arc furnace screen, shows hover tooltips for the power bar and the first tank of the
 * block entity, and turns a click on one button into a packet to the server. Tooltips read the
 * block entity through the menu each time they are checked, so nothing is cached in the screen.
 * The click handler sends only the container id and keeps no client-side state.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerMachineArcFurnaceLarge;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ArcFurnaceLiquidModeLayout;
import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The arc furnace: power bar, the liquid output tank and the button switching between solid and liquid output. */
public class GUIMachineArcFurnaceLarge extends CompatContainerScreen<ContainerMachineArcFurnaceLarge> {

    /**
     * Texture sheet whose region at (0, 0), as large as the panel, is copied as the whole
     * background.
     */
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_arc_furnace.png");

    public GUIMachineArcFurnaceLarge(ContainerMachineArcFurnaceLarge menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Centres the title with integer arithmetic: on the 176-wide panel a 60-pixel title starts
        // at 88 - 30 = 58.
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // imageHeight - 96 + 2 puts the inventory label 94 pixels above the bottom edge, which is
        // y 162 for a 256-high panel.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineArcFurnaceLarge tile = menu.blockEntity();
        // The instanceof pattern both tests for the energy interface and binds the variable, so a
        // null or non-energy block entity gets no tooltip and needs no separate null check.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 17, topPos + 36, 7, 70)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
        // The length check must run before indexing [0], or an entity with no tanks would throw
        // ArrayIndexOutOfBoundsException. getAllTanks() is called again for the tooltip, so both
        // calls need to return the tanks in the same order.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 36, 16, 70)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Only this 18 by 18 area at offset (151, 17) is handled. The packet is built from the
        // container id alone, so no mode value is chosen here, and returning true reports the
        // click as handled.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 151, topPos + 17, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(ArcFurnaceLiquidModeLayout.encode(menu.containerId));
            return true;
        }
        // Clicks outside the button are reported as not handled.
        return false;
    }
}
