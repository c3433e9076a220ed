/*
 * Draws the energy storage screen on a 176 by 166 panel and shows a tooltip with stored and
 * maximum power over the charge bar. It also turns three stacked buttons into three different
 * packets. Each packet encodes only the menu's container id, so no mode value is computed or
 * stored on the client side.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.inventory.container.ContainerMachineBattery;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.MachineBatteryPriorityLayout;
import com.selnera.packet.layout.MachineBatteryRedHighLayout;
import com.selnera.packet.layout.MachineBatteryRedLowLayout;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The energy storage block: the charge bar, and buttons cycling the redstone modes (low and high signal) and the priority. */
public class GUIMachineBattery extends CompatContainerScreen<ContainerMachineBattery> {

    /**
     * Background sheet for the panel; only its region at (0, 0), the size of the panel, is drawn.
     */
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_battery.png");

    public GUIMachineBattery(ContainerMachineBattery menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // For the 166-high panel, imageHeight - 96 + 2 places the inventory label at y 72.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineBattery tile = menu.blockEntity();
        // The charge bar hover area is a 52 by 52 square at offset (62, 17). A block entity that
        // is null or lacks the energy interface yields no tooltip.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 62, topPos + 17, 52, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The buttons share x offset 133 and are stacked at y 16, 34 and 52. Each is 18 high, so
        // they touch edge to edge. Because the checks run top to bottom, a point on a shared edge
        // goes to the upper button if hover counts it for both.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 133, topPos + 16, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(MachineBatteryRedLowLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 133, topPos + 34, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(MachineBatteryRedHighLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 133, topPos + 52, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(MachineBatteryPriorityLayout.encode(menu.containerId));
            return true;
        }
        // Clicks outside all three buttons are reported as not handled.
        return false;
    }
}
