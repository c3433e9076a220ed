/*
 * Draws the combustion engine's panel and reads the menu's block entity for two hover tooltips:
 * the first fluid tank and the power bar. Each tooltip appears only when the tile has that
 * capability. One switch button sends a settings packet to the server.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerCombustionEngine;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CombustionEngineSettingLayout;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The combustion engine: fuel tank, power bar and the on/off switch. */
public class GUICombustionEngine extends CompatContainerScreen<ContainerCombustionEngine> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/generators/gui_combustion.png");

    public GUICombustionEngine(ContainerCombustionEngine menu, Inventory playerInventory, Component title) {
        // At 203 pixels tall, the inventory label at imageHeight - 96 + 2 lands at y 109.
        super(menu, playerInventory, title, 176, 203);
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
        TileEntityMachineCombustionEngine tile = menu.blockEntity();
        // Checking the length first means a tile with no tanks shows no tooltip and never indexes
        // an empty array; only tank 0 is shown, over the box at (35, 17).
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 35, topPos + 17, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        // The power tooltip covers the 16 by 52 bar at (143, 17).
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 143, topPos + 17, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The 18 by 18 switch at (89, 81).
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 89, topPos + 81, 18, 18)) {
            GuiUtil.playClickSound();
            // The arguments after the container id are fixed, so every click sends the same
            // packet, and its effect is decided where it is received.
            PacketWire.sendToServer(CombustionEngineSettingLayout.encode(menu.containerId, true, false, 0));
            return true;
        }
        return false;
    }
}
