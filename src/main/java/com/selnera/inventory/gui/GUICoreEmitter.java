/*
 * Client screen for the emitter menu. It paints a 176-by-166 panel from its texture sheet and
 * writes the title and inventory labels. It shows power and tank tooltips while the pointer is
 * over their bars, and turns clicks on three buttons into packets. The screen keeps no state of
 * its own: tooltips read the block entity each time they are drawn. Clicks only send the menu's
 * container id, plus a step of -1 or +1 for the watts buttons.
 */
package com.selnera.inventory.gui;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.container.ContainerCoreEmitter;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CoreEmitterToggleLayout;
import com.selnera.packet.layout.CoreEmitterWattsLayout;
import com.selnera.tileentity.machine.dfc.TileEntityCoreEmitter;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The DFC emitter: power bar, the cryogel tank, the watts setting (each click raising or lowering it by one percent) and the on/off switch. */
public class GUICoreEmitter extends CompatContainerScreen<ContainerCoreEmitter> {

    /**
     * The sheet is 256 by 256, and extractBackground copies only its top-left imageWidth by
     * imageHeight corner.
     */
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/dfc/gui_emitter.png");

    public GUICoreEmitter(ContainerCoreEmitter menu, Inventory playerInventory, Component title) {
        // The 176 by 166 size becomes imageWidth and imageHeight, which the label positions and
        // the blit below both use.
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred by subtracting half its width from the panel centre: a 60-pixel
        // title gets x = 88 - 30 = 58. The inventory label sits 94 pixels above the bottom edge,
        // at y 72 for this 166-high panel.
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityCoreEmitter tile = menu.blockEntity();
        // Pattern matching with instanceof is false for a null block entity, so a missing tile
        // simply gives no tooltip. The 16-by-52 box at offset (26, 26) is the power bar area.
        if (tile instanceof IEnergyHandlerMK2 energy && GuiUtil.hover(mouseX, mouseY, leftPos + 26, topPos + 26, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(energy.getPower(), energy.getMaxPower()), mouseX, mouseY);
        }
        // The length check keeps the [0] index from failing on a machine with no tanks, and only
        // the first tank is described.
        if (tile instanceof IFluidUserMK2 fluids && fluids.getAllTanks().length > 0 && GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 26, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(fluids.getAllTanks()[0]), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Buttons are tested top to bottom and the first hit returns true, so one click sends at
        // most one packet.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 53, topPos + 36, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CoreEmitterToggleLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 26, 16, 16)) {
            GuiUtil.playClickSound();
            // The upper button at y 26 sends -1 and the lower one at y 44 sends +1. The screen
            // never changes the watts value itself.
            PacketWire.sendToServer(CoreEmitterWattsLayout.encode(menu.containerId, -1));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 134, topPos + 44, 16, 16)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(CoreEmitterWattsLayout.encode(menu.containerId, 1));
            return true;
        }
        // A click on none of the three buttons is reported as unhandled.
        return false;
    }
}
