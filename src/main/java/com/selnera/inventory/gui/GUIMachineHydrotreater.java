/*
 * Renders the hydrotreater screen from the menu's tile. It draws a power bar that grows upward and
 * four fluid tanks, each showing its fluid texture tiled or, when that texture is missing, a flat
 * colour. Tooltips cover power, the tanks and an empty catalyst slot. Rendering and tooltips both
 * stop early when the menu has no tile, so only the background shows until one is present.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineHydrotreater;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.oil.TileEntityMachineHydrotreater;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class GUIMachineHydrotreater extends CompatContainerScreen<ContainerMachineHydrotreater> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/gui_hydrotreater.png");

    /**
     * These are the left edges of the four tanks, matched by index to te.tanks. All tanks share
     * top 18, width 16 and height 52.
     */
    private static final int[] TANK_X = {35, 53, 125, 143};

    public GUIMachineHydrotreater(ContainerMachineHydrotreater menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 238);
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = this.imageWidth / 2 - this.font.width(this.title) / 2;
        this.titleLabelY = 5;
        // The inventory label's y is set to 500, below the 238-pixel-high image.
        this.inventoryLabelY = 500;
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Title in white
        GuiDraw.text(graphics, this.font, this.title, imageWidth / 2 - this.font.width(this.title) / 2, 5, -1, false);

        // This text is drawn at imageHeight - 94, which is y 144 on this screen.
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0f, 0f, imageWidth, imageHeight, 256, 256);

        TileEntityMachineHydrotreater te = menu.getTile();
        if (te == null) return;

        int powerBar = (int) te.getPowerScaled(52);
        if (powerBar > 0) {
            // The bar's bottom stays at y 70 and the source v shifts by the same amount, so the
            // lower part of the sprite is shown. A 13-pixel bar is drawn at y 57 from v 39.
            GuiDraw.blit(graphics, TEXTURE, leftPos + 17, topPos + 70 - powerBar, 176f, 52 - powerBar, 16, powerBar, 256, 256);
        }

        for (int i = 0; i < 4; i++) drawTank(graphics, te.tanks[i], TANK_X[i], 18, 16, 52);
    }

    private void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int barX, int barTop, int w, int h) {
        int maxF = tank.getMaxFill();
        // The long cast keeps fill * h from overflowing int: 8000 of 16000 mB at h 52 gives 26
        // pixels. A capacity of zero or less gives an empty tank.
        int fh = (maxF <= 0) ? 0 : (int) ((long) tank.getFill() * h / maxF);
        if (fh <= 0) return;
        int x0 = leftPos + barX;
        int yBottom = topPos + barTop + h;
        int yTop = yBottom - fh;
        Identifier fluidTex = tank.getTankType().getTexture();
        if (Minecraft.getInstance().getResourceManager().getResource(fluidTex).isPresent()) {
            graphics.enableScissor(x0, yTop, x0 + w, yBottom);
            // Rows of 16 pixels are tiled upward from the bottom while any row still overlaps the
            // fill, and the scissor clips the top row. For a 26-pixel fill, rows start 16 and 32
            // above the bottom, and the second shows only 10 pixels.
            for (int ty = yBottom - 16; ty > yTop - 16; ty -= 16) {
                GuiDraw.blit(graphics, fluidTex, x0, ty, 0f, 0f, w, 16, 16, 16);
            }
            graphics.disableScissor();
        } else {
            // Full alpha is forced onto the fluid colour's RGB so the fallback fill is opaque.
            graphics.fill(x0, yTop, x0 + w, yBottom, 0xFF000000 | (tank.getTankType().getColor() & 0x00FFFFFF));
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineHydrotreater te = menu.getTile();
        if (te == null) return;

        // Each check returns after showing one tooltip, so the power bar wins over everything
        // below it. Its maximum is the fixed 1,000,000, not a value read from the tile.
        if (isHovering(17, 18, 16, 52, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.energyTooltip(te.power, 1000000L), Optional.empty(), mouseX, mouseY);
            return;
        }

        // Catalytic converter hint over the empty slot 10
        if (menu.getCarried().isEmpty() && !menu.getSlot(10).hasItem() && isHovering(89, 36, 16, 16, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, List.of(new ItemStack(ModItems.catalytic_converter.get()).getHoverName()), Optional.empty(), mouseX, mouseY);
            return;
        }

        for (int i = 0; i < 4; i++) {
            if (isHovering(TANK_X[i], 18, 16, 52, mouseX, mouseY)) {
                FluidTankNTM tank = te.tanks[i];
                GuiDraw.tooltip(graphics, font, List.of(tank.getTankType().getDisplayName(), Component.literal(tank.getFill() + " / " + tank.getMaxFill() + " mB")), Optional.empty(), mouseX, mouseY);
                return;
            }
        }
    }
}
