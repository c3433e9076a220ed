/*
 * Draws the catalytic reformer screen from the menu's tile. Each frame the background pass paints
 * the texture, a power gauge and four fluid tanks. The tooltip pass then picks one tooltip: a
 * tank, the power gauge, or a hint for an empty slot 10. Both passes stop early when the menu has
 * no tile. Tank positions come from one shared offset table, so drawn tanks and their hover boxes
 * stay aligned.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineCatalyticReformer;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class GUIMachineCatalyticReformer extends CompatContainerScreen<ContainerMachineCatalyticReformer> {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/processing/gui_catalytic_reformer.png");
    /**
     * Left x offsets of the four tanks, relative to the GUI origin. Index i pairs with
     * te.tanks[i], and both drawing and hover testing read it.
     */
    private static final int[] TANK_X = {35, 107, 125, 143};

    public GUIMachineCatalyticReformer(ContainerMachineCatalyticReformer menu, Inventory playerInventory, Component title) {
        // The panel is 176 wide and 238 tall, which is taller than a plain container screen.
        super(menu, playerInventory, title, 176, 238);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, this.font, this.title, this.imageWidth / 2 - this.font.width(title) / 2, 5, 0xFFFFFFFF, false);
        // The inventory label sits 94 pixels above the bottom edge, level with the player
        // inventory rows.
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0F, 0F, this.imageWidth, this.imageHeight, 256, 256);

        TileEntityMachineCatalyticReformer te = this.menu.getTile();
        if(te == null) return;

        // Power gauge is 52 pixels tall against a fixed 1,000,000 capacity: 500,000 power gives 26
        // pixels. Multiplying before dividing keeps the long from truncating to zero.
        int powerHeight = (int)(te.power * 52 / 1_000_000L);
        // An empty buffer gives a height of 0, and no sprite is drawn at all rather than a
        // zero-sized one.
        if(powerHeight > 0) {
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 17, this.topPos + 70 - powerHeight, 176F, 52 - powerHeight, 16, powerHeight, 256, 256);
        }

        // Tanks are anchored at their bottom edge, y 70, and are 52 tall. That matches the hover
        // box at y 18 with height 52 used for tooltips.
        for(int i = 0; i < 4; i++) GuiUtil.tank(graphics, te.tanks[i], this.leftPos + TANK_X[i], this.topPos + 70, 16, 52);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineCatalyticReformer te = this.menu.getTile();
        if(te == null) return;

        // Tanks are tested first, then the power gauge, then the slot. The first hit returns, so
        // at most one tooltip appears per frame.
        for(int i = 0; i < 4; i++) {
            if(GuiUtil.hover(mouseX, mouseY, this.leftPos + TANK_X[i], this.topPos + 18, 16, 52)) {
                GuiUtil.tooltip(graphics, this.font, GuiUtil.tankTooltip(te.tanks[i]), mouseX, mouseY);
                return;
            }
        }

        if(GuiUtil.hover(mouseX, mouseY, this.leftPos + 17, this.topPos + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, this.font, GuiUtil.energyTooltip(te.power, 1_000_000L), mouseX, mouseY);
            return;
        }

        Slot slot = this.menu.getSlot(10);
        // The hint only shows when nothing is on the cursor and slot 10 is empty. It gives the
        // catalytic converter's icon and name as a two-line stack tooltip.
        if(this.menu.getCarried().isEmpty() && !slot.hasItem() && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
            ItemStack converter = new ItemStack(ModItems.catalytic_converter.get());
            List<Object[]> lines = new ArrayList<>();
            lines.add(new Object[] {converter});
            lines.add(new Object[] {converter.getHoverName().getString()});
            GuiUtil.stackText(graphics, this.font, this.width, this.height, lines, mouseX, mouseY);
        }
    }
}
