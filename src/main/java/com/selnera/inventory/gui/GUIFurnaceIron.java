/*
 * Draws an iron furnace's screen with two 70-pixel bars for progress and burn time and an
 * indicator shown when the furnace can smelt. Its tooltips take precedence in order: burn bonus
 * text over an empty fuel slot while the cursor carries nothing, then a percentage over the
 * progress bar, then seconds over the burn bar. The in17 helper hit-tests the bars in panel
 * coordinates.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerFurnaceIron;
import com.selnera.tileentity.machine.TileEntityFurnaceIron;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class GUIFurnaceIron extends CompatContainerScreen<ContainerFurnaceIron> {
   private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_furnace_iron.png");

    public GUIFurnaceIron(ContainerFurnaceIron menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, this.font, this.title, (imageWidth / 2) - (this.font.width(this.title) / 2), 6, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, (imageHeight - 96) + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityFurnaceIron furnace = this.menu.getFurnace();
        if (furnace == null) {
            return;
        }
        // Animated elements
        int progress = furnace.progress * 70 / Math.max(furnace.processingTime, 1);
        // Progress maps onto 0 to 70 pixels; with progress 35 and processingTime 100 the bar is 24
        // wide, and the clamp avoids division by zero.
        GuiDraw.blit(graphics, TEXTURE, leftPos + 53, topPos + 36, 176, 18, progress, 5, 256, 256);

        // The burn bar uses the same 70-pixel scale against maxBurnTime and sits 9 pixels lower.
        int burn = furnace.burnTime * 70 / Math.max(furnace.maxBurnTime, 1);
        GuiDraw.blit(graphics, TEXTURE, leftPos + 53, topPos + 45, 176, 23, burn, 5, 256, 256);
        // canSmelt needs a level, so the indicator is skipped while the furnace has none.
        if (furnace.getLevel() != null && furnace.canSmelt(furnace.getLevel())) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 70, topPos + 16, 176, 0, 18, 18, 256, 256);
        }
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityFurnaceIron furnace = this.menu.getFurnace();
        if (furnace == null) {
            return;
        }
        // burn time bonuses over empty fuel slots
        if (this.menu.getCarried().isEmpty()) {
            // Menu slots 1 and 2 are tested.
            for (int i = 1; i < 3; i++) {
                Slot slot = this.menu.getSlot(i);
                if (this.isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY) && !slot.hasItem()) {
                    List<String> bonuses = furnace.burnModule.getTimeDesc();
                    if (!bonuses.isEmpty()) {
                        GuiDraw.tooltip(graphics, this.font, bonuses.stream().map(line -> (Component) Component.literal(line)).toList(), Optional.empty(), mouseX, mouseY);
                        // Returning here keeps a bar tooltip from also drawing; if there are no
                        // bonuses, the bar checks still run.
                        return;
                    }
                }
            }
        }

        // progress bars
        if (in17(52, 35, 71, 7, mouseX, mouseY)) {
            // Integer percent: progress 35 of 100 shows "35%".
            GuiDraw.tooltip(graphics, this.font, List.of(Component.literal((furnace.progress * 100 / Math.max(furnace.processingTime, 1)) + "%")), Optional.empty(), mouseX, mouseY);
        } else if (in17(52, 44, 71, 7, mouseX, mouseY)) {
            // Burn ticks are divided by 20 ticks per second and truncated, so 39 ticks shows "1s".
            GuiDraw.tooltip(graphics, this.font, List.of(Component.literal((furnace.burnTime / 20) + "s")), Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * The left edge is inclusive, the right exclusive, the top exclusive and the bottom inclusive;
     * for x 52, y 35, w 71, h 7 this covers panel x 52 to 122 and y 36 to 42.
     */
    private boolean in17(int x, int y, int w, int h, int mouseX, int mouseY) {
        int posX = mouseX - leftPos;
        int posY = mouseY - topPos;
        return x <= posX && x + w > posX && y < posY && y + h >= posY;
    }
}
