/*
 * Draws the fluid burner's screen from one texture, shows the fuel tank's tooltip over its box,
 * and sends a toggle packet when the switch box is clicked. Both boxes are offset from leftPos and
 * topPos.
 */
package com.selnera.inventory.gui;

import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerOilburner;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.OilburnerToggleLayout;
import com.selnera.tileentity.machine.TileEntityHeaterOilburner;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The fluid burner: the fuel tank and the on/off switch. */
public class GUIOilburner extends CompatContainerScreen<ContainerOilburner> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_oilburner.png");

    public GUIOilburner(ContainerOilburner menu, Inventory playerInventory, Component title) {
        // The 186 px height puts the inventory label at y 92.
        super(menu, playerInventory, title, 176, 186);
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
        TileEntityHeaterOilburner tile = menu.blockEntity();
        // Only the first tank is shown, and the length check skips the tooltip when the machine
        // reports no tanks. The box covers x 116 to 131 and y 17 to 68.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 116, topPos + 17, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The switch box is 18 by 34 at (62, 17). The payload holds just the container id, so the
        // client sends no on or off state.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 17, 18, 34)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(OilburnerToggleLayout.encode(menu.containerId));
            return true;
        }
        // Clicks anywhere else are not consumed.
        return false;
    }
}
