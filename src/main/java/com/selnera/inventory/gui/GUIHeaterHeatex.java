/*
 * Draws a 176 by 204 panel with two tank tooltips and four small click areas that send settings to
 * the server. The areas form two rows, cooling amount at y 20 and tick delay at y 30, with a
 * decrease button at x 62 and an increase button at x 98. Each click reads the current value from
 * the menu's block entity, works out the new absolute value here and sends it with the container
 * id. Nothing is changed locally, so the shown value moves only once the entity is updated.
 */
package com.selnera.inventory.gui;

import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerHeaterHeatex;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.HeatexCoolAmountLayout;
import com.selnera.packet.layout.HeatexDelayLayout;
import com.selnera.tileentity.machine.TileEntityHeaterHeatex;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The heat exchanging heater: the hot and cooled tanks, and buttons changing how much it cools a go (by 50 mB) and how many ticks it waits between goes. */
public class GUIHeaterHeatex extends CompatContainerScreen<ContainerHeaterHeatex> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_heatex.png");

    public GUIHeaterHeatex(ContainerHeaterHeatex menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 204);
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
        TileEntityHeaterHeatex tile = menu.blockEntity();
        // Tank 0's area is at x 44 and tank 1's at x 116, both starting 36 down rather than the 18
        // used by the other screens.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 44, topPos + 36, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 1 && GuiUtil.hover(mouseX, mouseY, leftPos + 116, topPos + 36, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[1]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The first area hit handles the click and returns true, so later checks are skipped.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 20, 16, 8)) {
            GuiUtil.playClickSound();
            // Lowers by 50 but never below 1: 120 becomes 70, while 30 would give -20 and is
            // clamped to 1.
            PacketWire.sendToServer(HeatexCoolAmountLayout.encode(menu.containerId, Math.max(1, menu.blockEntity().amountToCool - 50)));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 98, topPos + 20, 16, 8)) {
            GuiUtil.playClickSound();
            // Raising has no upper bound here; 70 becomes 120.
            PacketWire.sendToServer(HeatexCoolAmountLayout.encode(menu.containerId, menu.blockEntity().amountToCool + 50));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 30, 16, 8)) {
            GuiUtil.playClickSound();
            // The delay steps by 1 with the same floor of 1, so a delay of 1 stays 1.
            PacketWire.sendToServer(HeatexDelayLayout.encode(menu.containerId, Math.max(1, menu.blockEntity().tickDelay - 1)));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 98, topPos + 30, 16, 8)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(HeatexDelayLayout.encode(menu.containerId, menu.blockEntity().tickDelay + 1));
            return true;
        }
        // A click outside all four areas is reported as unhandled.
        return false;
    }
}
