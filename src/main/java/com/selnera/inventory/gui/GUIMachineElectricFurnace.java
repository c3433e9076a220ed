/*
 * Draws the electric furnace screen on a 176x186 texture: the background first, then, only when
 * the menu has a furnace, a power bar, two flame overlays, a progress arrow and an info panel,
 * layered in that order. Each overlay is cut from the same texture and placed relative to leftPos
 * and topPos. Tooltips reuse the drawn rectangles, so the power hover area at x 152, y 18, 16x34
 * matches the bar's full height, and the info panel hover shares INFO_X and INFO_Y. The same
 * furnace also serves as the upgrade info provider.
 */
package com.selnera.inventory.gui;

import com.selnera.blocks.machine.MachineElectricFurnace;
import com.selnera.inventory.container.ContainerMachineElectricFurnace;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Screen bound to the furnace container; as an upgrade info source it hands out the menu's
 * furnace.
 */
public class GUIMachineElectricFurnace
        extends CompatContainerScreen<ContainerMachineElectricFurnace>
        implements IUpgradeInfoProviderSource {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_electric_furnace.png");

    /**
     * Top-left of the 8x8 info panel, used both for drawing it and for its hover tooltip, so the
     * two stay aligned.
     */
    private static final int INFO_X = 115;
    private static final int INFO_Y = 19;

    public GUIMachineElectricFurnace(ContainerMachineElectricFurnace menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 186);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityMachineElectricFurnace furnace = menu.getFurnace();
        if (furnace == null) {
            return;
        }

        if (furnace.hasPower()) {
            // Scaled to the 34-pixel bar height; for p = 10 the strip covers y 42 to 52 and takes
            // texture rows 54 to 63, so the bar grows upward from a fixed bottom.
            int p = (int) furnace.getPowerScaled(34);
            if (p > 0) {
                // (176,64 - p) -> power bar 16 wide, bottom at y=52, bar at x=152.
                GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 52 - p, 176, 64 - p, 16, p, 256, 256);
            }
        }

        // Flame overlays while the block's LIT property is set.
        BlockState state = furnace.getBlockState();
        // Checking hasProperty first keeps getValue from being asked for a property this state
        // lacks.
        if (state.hasProperty((Property) MachineElectricFurnace.LIT)
                && (Boolean) state.getValue((Property) MachineElectricFurnace.LIT)) {
            // (192,12) -> upper flame, 18x16 at x 45 / y 20.
            GuiDraw.blit(graphics, TEXTURE, leftPos + 45, topPos + 20, 192, 12, 18, 16, 256, 256);
            // (192,28) -> lower flame, 18x16 at x 46 / y 47.
            GuiDraw.blit(graphics, TEXTURE, leftPos + 46, topPos + 47, 192, 28, 18, 16, 256, 256);
        }

        // Arrow: smelting progress.
        int p = furnace.getProgressScaled(28);
        // The arrow's width grows with progress, so at p = 0 nothing is drawn.
        if (p > 0) {
            // (176,0) -> arrow up to 28 wide, 12 high at x 43 / y 36.
            GuiDraw.blit(graphics, TEXTURE, leftPos + 43, topPos + 36, 176, 0, p, 12, 256, 256);
        }

        GuiUtil.drawInfoPanel(graphics, leftPos + INFO_X, topPos + INFO_Y, 8);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred on x 70 rather than on the image midpoint.
        GuiDraw.text(graphics, font, title, 70 - font.width(title) / 2, 6, 0xFF404040, false);
        // imageHeight - 96 + 2 puts the inventory label at y 92 for this 186-high image.
        GuiDraw.text(graphics, font, Component.translatable("container.inventory"),
                8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineElectricFurnace furnace = menu.getFurnace();
        if (furnace == null) {
            return;
        }

        // Same rectangle as the power bar; the energy tooltip gets the furnace's power together
        // with the fixed value 100000.
        if (isHovering(152, 18, 16, 34, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.energyTooltip(furnace.power, 100000L), Optional.empty(),
                    mouseX, mouseY);
        } else if (isHovering(INFO_X, INFO_Y, 8, 8, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.upgradeInfo(furnace), Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        // Returns null when the menu holds no furnace, the same case the draw and tooltip methods
        // skip.
        return menu.getFurnace();
    }
}
