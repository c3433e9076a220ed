/*
 * Draws the diesel generator screen on a 176 by 166 panel, shows tooltips for its first tank and
 * its power bar, and sends a toggle packet when the switch is clicked. The packet carries only the
 * menu's container id, so the client keeps no on/off state. The tooltips read the block entity
 * afresh on each call.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerMachineDiesel;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.DieselToggleLayout;
import com.selnera.tileentity.machine.TileEntityMachineDiesel;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The diesel generator: fuel tank, power bar and the on/off switch. */
public class GUIMachineDiesel extends CompatContainerScreen<ContainerMachineDiesel> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/generators/gui_diesel.png");

    public GUIMachineDiesel(ContainerMachineDiesel menu, Inventory playerInventory, Component title) {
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
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineDiesel tile = menu.blockEntity();
        // The tank hover area is at offset (80, 17), 16 by 52. The length check guards index 0 for
        // an entity with no tanks.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 80, topPos + 17, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 17, 16, 52)) {
            // The power bar hover area is at offset (152, 17), the same size as the tank. A null
            // block entity fails both instanceof tests, so neither tooltip appears.
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The switch is an 18 by 18 area at offset (98, 35), just right of the tank. A hit plays
        // the click sound before sending the packet, and returning true reports the click as
        // handled.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 98, topPos + 35, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(DieselToggleLayout.encode(menu.containerId));
            return true;
        }
        // Clicks outside the switch are reported as not handled.
        return false;
    }
}
