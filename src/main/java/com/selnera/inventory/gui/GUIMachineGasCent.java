/*
 * Draws the gas centrifuge screen: the background sheet, two side info panels, a power bar, a
 * progress arrow and four tank gauges, reading live values from the tile entity the menu exposes.
 * The background pass and the tooltip pass both fetch that tile entity and return early when it is
 * null, so only the sheet and panels appear then. Gauges take fill from the input and output tanks
 * but their texture or color from te.tank. Tooltips are picked by hover region in a fixed order,
 * and pseudo-fluid names are tinted by the machine's processing speed.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineGasCent;
import com.selnera.inventory.recipes.GasCentrifugeRecipes;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineGasCent;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineGasCent extends CompatContainerScreen<ContainerMachineGasCent> implements IUpgradeInfoProviderSource {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/processing/gui_centrifuge_gas.png");
    /**
     * Width and height of the texture sheet, passed for both dimensions to every blit from
     * TEXTURE.
     */
    private static final int SHEET = 256;

    public GUIMachineGasCent(ContainerMachineGasCent menu, Inventory playerInventory, Component title) {
        // The 206 by 204 size becomes imageWidth and imageHeight, which the background blit and
        // the label position both read.
        super(menu, playerInventory, title, 206, 204);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, SHEET, SHEET);
        GuiUtil.drawInfoPanel(graphics, leftPos - 12, topPos + 16, 3);
        GuiUtil.drawInfoPanel(graphics, leftPos - 12, topPos + 32, 2);

        TileEntityMachineGasCent te = menu.getGasCent();
        if (te == null) return;

        // The bar is up to 52 px tall, with its bottom fixed at topPos + 69, and it grows upward
        // because the source v is 52 - power; for example, power 13 draws the lowest 13 rows of
        // the strip at u 206, starting at screen y topPos + 56.
        int power = (int) te.getPowerScaled(52L);
        if (power > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 182, topPos + 69 - power,
                    206, 52 - power, 16, power, SHEET, SHEET);
        }

        // The arrow grows rightward up to 36 px and is taken from u 206, v 52, just below the
        // power strip on the sheet.
        int progress = te.getProgressScaled(36);
        if (progress > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 70, topPos + 35,
                    206, 52, progress, 13, SHEET, SHEET);
        }

        // The input level is drawn in two columns at x 16 and 32, and the output level at 138 and
        // 154; each column is 6 px wide.
        drawTank(graphics, te.tank, te.inputTank.getFill(), te.inputTank.getMaxFill(), 16, 16);
        drawTank(graphics, te.tank, te.inputTank.getFill(), te.inputTank.getMaxFill(), 32, 16);
        drawTank(graphics, te.tank, te.outputTank.getFill(), te.outputTank.getMaxFill(), 138, 16);
        drawTank(graphics, te.tank, te.outputTank.getFill(), te.outputTank.getMaxFill(), 154, 16);
    }

    // Tiles the fluid texture upward from the bottom, or fills with the fluid color if the texture is missing.
    private void drawTank(GuiGraphicsExtractor graphics, com.selnera.inventory.fluid.tank.FluidTankNTM textureTank,
                          int fill, int maxFill, int x, int y) {
        // Scales the fill to the 52 px gauge using integer division, so fill 3000 of 4000 gives
        // 39. A maxFill of zero or less gives 0, which avoids dividing by zero, and an empty gauge
        // draws nothing.
        int height = maxFill <= 0 ? 0 : fill * 52 / maxFill;
        if (height <= 0) {
            return;
        }
        int x0 = leftPos + x;
        int bottom = topPos + y + 52;
        int top = bottom - height;

        Identifier texture = textureTank.getTankType().getTexture();
        // Uses the fluid texture only if the resource manager can find it; otherwise it falls back
        // to a flat color.
        if (Minecraft.getInstance().getResourceManager().getResource(texture).isPresent()) {
            // The scissor clips drawing to the filled span. The loop then stacks 16 px tiles from
            // the bottom up, and for height 39 it draws three tiles, the top one partly cut off.
            graphics.enableScissor(x0, top, x0 + 6, bottom);
            for (int tileY = bottom - 16; tileY > top - 16; tileY -= 16) {
                GuiDraw.blit(graphics, texture, x0, tileY, 0, 0, 6, 16, 16, 16);
            }
            graphics.disableScissor();
        } else {
            // ORing in 0xFF000000 makes the fill opaque and keeps only the low 24 bits of the
            // fluid color as RGB.
            graphics.fill(x0, top, x0 + 6, bottom,
                    0xFF000000 | (textureTank.getTankType().getColor() & 0xFFFFFF));
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The label sits 94 px above the bottom edge, at y 110 for this 204 px screen.
        GuiDraw.text(graphics, font, Component.translatable("container.inventory"),
                8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineGasCent te = menu.getGasCent();
        if (te == null) return;

        // Regions are tested in order and only the first match shows a tooltip.
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 15, topPos + 15, 24, 55)) {
            tankTooltip(graphics, te.inputTank.getTankType(), te.inputTank.getFill(),
                    te.inputTank.getMaxFill(), true, mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, leftPos + 137, topPos + 15, 25, 55)) {
            tankTooltip(graphics, te.outputTank.getTankType(), te.outputTank.getFill(),
                    te.outputTank.getMaxFill(), false, mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, leftPos + 182, topPos + 69 - 52, 16, 52)) {
            // The energy tooltip always uses 100000 as the maximum, whatever the machine reports.
            GuiUtil.tooltip(graphics, font,
                    GuiUtil.energyTooltip(te.power, 100000L),
                    mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, leftPos - 12, topPos + 16, 16, 16)) {
            // The side panel tooltips are placed beside their panel rather than at the mouse.
            GuiDraw.tooltip(graphics, font, GasCentTooltips.enrichment(),
                    java.util.Optional.empty(), leftPos - 8, topPos + 32);
        } else if (GuiUtil.hover(mouseX, mouseY, leftPos - 12, topPos + 32, 16, 16)) {
            GuiDraw.tooltip(graphics, font, GasCentTooltips.output(),
                    java.util.Optional.empty(), leftPos - 8, topPos + 48);
        }
    }

    private void tankTooltip(GuiGraphicsExtractor graphics, GasCentrifugeRecipes.PseudoFluidType type, int fill,
                             int maxFill, boolean input, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, font, List.of(
                pseudoFluidName(type, input),
                Component.literal(fill + " / " + maxFill + " mB")
        ), java.util.Optional.empty(), mouseX, mouseY);
    }

    private Component pseudoFluidName(GasCentrifugeRecipes.PseudoFluidType type, boolean input) {
        // Types that are not high-speed get a plain name. High-speed types are gold, except in the
        // input tank when processing speed is above 80, where they turn dark red; at speed 100,
        // for example, the input shows dark red and the output shows gold.
        if (!type.getIfHighSpeed()) {
            return Component.translatable(type.getNameKey());
        }
        TileEntityMachineGasCent te = menu.getGasCent();
        boolean slow = te != null && te.getProcessingSpeed() > 80;
        return Component.translatable(type.getNameKey())
                .withStyle(input && slow ? net.minecraft.ChatFormatting.DARK_RED : net.minecraft.ChatFormatting.GOLD);
    }

    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        // Returns the same tile entity the drawing reads, which can be null.
        return menu.getGasCent();
    }
}
