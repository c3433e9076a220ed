/*
 * Draws the shredder screen from the menu's block entity: a power gauge, a progress bar that grows
 * to the right, two gear icons and a broken-blade panel, with tooltips for the power gauge and the
 * panel. Gear states from the block entity pick a texture row. The warning panel and its tooltip
 * share one box left of the frame, and both show only while bladesBroken() is true.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineShredder;
import com.selnera.tileentity.machine.TileEntityMachineShredder;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineShredder extends CompatContainerScreen<ContainerMachineShredder> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_shredder.png");

    public GUIMachineShredder(ContainerMachineShredder menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 233);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        TileEntityMachineShredder shredder = this.menu.getShredder();
        if (shredder == null) return;

        //Power gauge
        if (shredder.power > 0) {
            // The bar is anchored at y 106 and samples up to v 160, so a full 88 px bar uses v 72
            // to 160 at u 176.
            int i = (int) shredder.getPowerScaled(88);
            if (i > 0)
                GuiDraw.blit(graphics, TEXTURE, this.leftPos + 8, this.topPos + 106 - i, 176, 160 - i, 16, i, 256, 256);
        }

        //Progress (grows right)
        int progress = shredder.getProgressScaled(34);
        // The width is progress + 1, so zero progress still draws a 1 px sliver and a full 34
        // gives 35 px.
        GuiDraw.blit(graphics, TEXTURE, this.leftPos + 63, this.topPos + 89, 176, 54, progress + 1, 18, 256, 256);

        //Gears
        drawGear(graphics, shredder.getGearLeft(), this.leftPos + 43, 176);
        drawGear(graphics, shredder.getGearRight(), this.leftPos + 79, 194);

        //Broken blade warning
        if (shredder.bladesBroken()) {
            GuiUtil.drawInfoPanel(graphics, this.leftPos - 16, this.topPos + 36, 6);
        }
    }

    private void drawGear(GuiGraphicsExtractor graphics, int state, int x, float u) {
        // Only states 1 to 3 are drawn; state 2 selects v 18 and state 3 selects v 36, and any
        // other state, including 0, leaves the gear blank.
        if (state < 1 || state > 3) return;
        float v = (state - 1) * 18f;
        GuiDraw.blit(graphics, TEXTURE, x, this.topPos + 71, u, v, 18, 18, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineShredder shredder = this.menu.getShredder();
        if (shredder == null) return;
        if (isHovering(8, 18, 16, 88, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, this.font, GuiUtil.energyTooltip(shredder.power, 10000L), Optional.empty(), mouseX, mouseY);
        } else if (shredder.bladesBroken() && isHovering(-16, 36, 16, 16, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, this.font, List.of(Component.literal("Error: ").append(Component.translatable("gui.shredder.bladesBroken"))), Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred on x 106, right of the image's middle.
        GuiDraw.text(graphics, this.font, this.title, 106 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, Component.translatable("container.inventory"), 8, this.imageHeight - 96 + 2, 0xFF404040, false);
    }
}
