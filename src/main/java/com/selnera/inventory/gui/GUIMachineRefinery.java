/*
 * Draws the refinery screen from the block entity the menu holds: a power bar, the inlet tank,
 * four tinted fraction strips and four outlet tanks, plus labels and hover tooltips. The strip
 * colours come from the recipe found for the inlet tank's fluid type. Outlet tanks 1 to 4 sit in
 * 18 px columns, and the tooltip pass matches them by the same x offsets.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineRefinery;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.RefineryRecipes;
import com.selnera.tileentity.machine.oil.TileEntityMachineRefinery;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineRefinery extends CompatContainerScreen<ContainerMachineRefinery> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_refinery.png");

    public GUIMachineRefinery(ContainerMachineRefinery menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 182, 240);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int guiLeft = this.leftPos, guiTop = this.topPos;
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        TileEntityMachineRefinery refinery = this.menu.getRefinery();
        // Without a block entity only the bare background is drawn.
        if (refinery == null) return;

        //Power
        int i = (int) refinery.getPowerScaled(88);
        if (i > 0) {
            // The bar grows upward from y 106: with i = 44 it starts at y 62 and samples v 44 to
            // 88 of the strip at u 182, so the fill always shows the strip's lower part.
            GuiDraw.blit(graphics, TEXTURE, guiLeft + 158, guiTop + 106 - i, 182, 88 - i, 16, i, 256, 256);
        }

        //Inlet tank
        FluidTankNTM inputOil = refinery.tanks[0];
        // An empty inlet tank is skipped, unlike the outlet tanks below, which are drawn at any
        // fill.
        if (inputOil.getFill() != 0)
            GuiUtil.tank(graphics, inputOil, guiLeft + 12, guiTop + 88, 16, 70);

        //Fraction indicators
        RefineryRecipes.RefineryRecipe recipe = RefineryRecipes.getRefinery(inputOil.getTankType());
        // With no recipe for the inlet fluid, all four strips fall back to opaque white.
        int cHeavy = recipe != null ? tint(recipe.frac1().type.getColor()) : 0xFFFFFFFF;
        int cNaph = recipe != null ? tint(recipe.frac2().type.getColor()) : 0xFFFFFFFF;
        int cLight = recipe != null ? tint(recipe.frac3().type.getColor()) : 0xFFFFFFFF;
        int cGas = recipe != null ? tint(recipe.frac4().type.getColor()) : 0xFFFFFFFF;
        // Each step up, the strips get 4 px taller and 18 px wider (43, 61, 79, 97 wide), while
        // their bottom edges all stay at y 34.
        GuiDraw.blit(graphics, TEXTURE, guiLeft + 30, guiTop + 30, 0, 248, 43, 4, 256, 256, cHeavy);
        GuiDraw.blit(graphics, TEXTURE, guiLeft + 30, guiTop + 26, 0, 240, 61, 8, 256, 256, cNaph);
        GuiDraw.blit(graphics, TEXTURE, guiLeft + 30, guiTop + 22, 61, 240, 79, 12, 256, 256, cLight);
        GuiDraw.blit(graphics, TEXTURE, guiLeft + 30, guiTop + 18, 140, 240, 97, 16, 256, 256, cGas);

        //Outlet tanks
        GuiUtil.tank(graphics, refinery.tanks[1], guiLeft + 64, guiTop + 88, 16, 52);
        GuiUtil.tank(graphics, refinery.tanks[2], guiLeft + 82, guiTop + 88, 16, 52);
        GuiUtil.tank(graphics, refinery.tanks[3], guiLeft + 100, guiTop + 88, 16, 52);
        GuiUtil.tank(graphics, refinery.tanks[4], guiLeft + 118, guiTop + 88, 16, 52);
    }

    /** RGB colour to ARGB with full alpha for the tinted blit */
    private static int tint(int rgb) {
        // For example 0x123456 becomes 0xFF123456, and any high byte in the input is masked off
        // first.
        return 0xFF000000 | (rgb & 0xFFFFFF);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred on x 73 (half of 182, less 18), not on the middle of the image.
        GuiDraw.text(graphics, this.font, this.title, this.imageWidth / 2 - 18 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, Component.translatable("container.inventory"), 11, this.imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineRefinery te = this.menu.getRefinery();
        if (te == null) return;
        int guiLeft = this.leftPos, guiTop = this.topPos;
        // Each branch returns after its tooltip, so only the first box under the cursor shows one;
        // the inlet box is 70 px tall to match the inlet tank.
        if (GuiUtil.hover(mouseX, mouseY, guiLeft + 12, guiTop + 17, 16, 70)) {
            GuiUtil.tooltip(graphics, this.font, GuiUtil.tankTooltip(te.tanks[0]), mouseX, mouseY);
            return;
        }
        int[] xs = {64, 82, 100, 118};
        for (int i = 0; i < 4; i++) {
            if (GuiUtil.hover(mouseX, mouseY, guiLeft + xs[i], guiTop + 35, 16, 52)) {
                // Column i maps to tank i + 1, since tank 0 is the inlet.
                GuiUtil.tooltip(graphics, this.font, GuiUtil.tankTooltip(te.tanks[i + 1]), mouseX, mouseY);
                return;
            }
        }
        // The power box covers the 88 px bar at x 158.
        if (GuiUtil.hover(mouseX, mouseY, guiLeft + 158, guiTop + 18, 16, 88)) {
            GuiUtil.tooltip(graphics, this.font, GuiUtil.energyTooltip(te.power, 1000L), mouseX, mouseY);
        }
    }
}
