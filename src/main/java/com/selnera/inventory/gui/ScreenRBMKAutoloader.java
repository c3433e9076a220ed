/*
 * Shows an RBMK autoloader panel. Each click on its up or down button sends one step order, tagged
 * with the menu's container id. The box between the buttons shows the loader's cycleLower value as
 * a percentage tooltip.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerRBMKAutoloader;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAutoloader;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RBMKAutoloaderStepLayout;

import dev.golem.core.Ids;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The RBMK autoloader: fresh and spent rods, and the buttons raising or lowering the depletion at which it swaps a rod. */
public final class ScreenRBMKAutoloader extends RBMKContainerScreen<ContainerRBMKAutoloader> {
    private static final Identifier TEX = Ids.of("hbm", "textures/gui/reactors/gui_rbmk_autoloader.png");

    public ScreenRBMKAutoloader(ContainerRBMKAutoloader menu, Inventory inventory, Component title) {
        // The panel is 176 by 186 pixels.
        super(menu, inventory, title, 176, 186);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        texture(graphics, TEX);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        BlockEntityRBMKAutoloader loader = menu.getAutoloader();
        // A cycleLower of 75 shows as "75%". The tooltip comes from the block each frame, so it
        // follows the server's step.
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 80, topPos + 36, 16, 16)) tooltip(graphics, GuiUtil.lines(loader.cycleLower + "%"), mouseX, mouseY);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The up button is at y = 18 and the down button at y = 54, each 16 pixels square. A down
        // click reaches the encode with up = false.
        boolean up = GuiUtil.hover(event.x(), event.y(), leftPos + 80, topPos + 18, 16, 16);
        // A click on neither button is left unhandled, with no sound and no packet.
        if (!up && !GuiUtil.hover(event.x(), event.y(), leftPos + 80, topPos + 54, 16, 16)) return false;
        GuiUtil.playClickSound();
        PacketWire.sendToServer(RBMKAutoloaderStepLayout.encode(menu.containerId, up));
        return true;
    }
}
