/*
 * Draws a fluid tank's container screen: the two titles, a background chosen by the stored fluid
 * type, the fluid column and a tooltip over that column. Each draw and tooltip method reads the
 * tank from the menu again and stops early when it is null, so without a tank only the default
 * background and labels appear.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineF6Tank;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.TileEntityMachineF6Tank;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIF6Tank extends CompatContainerScreen<ContainerMachineF6Tank> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/uf6tank.png");
    private static final Identifier PUF6_TEXTURE = Ids.of("hbm", "textures/gui/puf6tank.png");

    public GUIF6Tank(ContainerMachineF6Tank menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, (imageWidth / 2) - (font.width(title) / 2), 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, (imageHeight - 96) + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        TileEntityMachineF6Tank tank = menuTank();
        // The plutonium texture is used only when a tank exists and holds Fluids.PUF6; a null tank
        // or any other fluid gets the default texture.
        Identifier background = tank != null && tank.tank.getTankType() == Fluids.PUF6 ? PUF6_TEXTURE : TEXTURE;
        GuiDraw.blit(graphics, background, leftPos, topPos, 0.0f, 0.0f, imageWidth, imageHeight, 256, 256);
        if (tank == null) {
            return;
        }
        // The 16-by-52 column anchored at panel x 80, y 69 matches the hover test in
        // extractOwnTooltip below.
        ProductionGui.drawTank(graphics, tank.tank, leftPos + 80, topPos + 69, 16, 52);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineF6Tank tank = menuTank();
        if (tank == null) {
            return;
        }
        // Mouse positions arrive in screen space, so they are shifted to panel-relative
        // coordinates before the hit test.
        int mx = mouseX - leftPos;
        int my = mouseY - topPos;
        // The box is x 80 to 95 and y 18 to 69: the left and bottom edges are inclusive and the
        // right and top edges exclusive, which gives 16 by 52 pixels.
        if (80 <= mx && 96 > mx && 17 < my && 69 >= my) {
            GuiDraw.tooltip(graphics, font, GuiUtil.tankTooltip(tank.tank), Optional.empty(), mouseX, mouseY);
        }
    }

    private TileEntityMachineF6Tank menuTank() {
        return this.menu.getTank();
    }
}
