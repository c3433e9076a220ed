/*
 * Shows the radiation generator screen: twelve horizontal progress rows and an energy bar, all
 * read from the generator that `menu.getGenerator()` returns. Hovering a row that has a positive
 * `maxProgress` shows its output rate and remaining ticks, and hovering the energy bar shows
 * stored energy against a fixed capacity. With no generator, only the background and labels are
 * drawn.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineRadGen;
import com.selnera.tileentity.machine.TileEntityMachineRadGen;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The radiation generator GUI: twelve slot progress bars plus the energy bar. */
public class GUIMachineRadGen extends CompatContainerScreen<ContainerMachineRadGen> {

    private static final Identifier TEXTURE =
        Ids.of("hbm", "textures/gui/gui_radgen.png");

    public GUIMachineRadGen(ContainerMachineRadGen menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 184);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachineRadGen generator = getGenerator();
        if (generator == null) return;

        for (int i = 0; i < 12; i++) {
            // Rows sit 5 pixels apart starting at y 19, so row 11 is at y 74.
            int y = topPos + 19 + i * 5;
            // Each row's bar is at most 44 pixels wide and is 3 pixels tall.
            int progress = generator.getProgressScaled(i, 44);
            if (progress > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 66, y, 176, 0, progress, 3, 256, 256);
        }
        int power = generator.getPowerScaled(48);
        if (power > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 64, topPos + 83, 176, 3, power, 4, 256, 256);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title,
            imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle,
            8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineRadGen generator = getGenerator();
        if (generator == null) return;

        for (int i = 0; i < 12; i++) {
            // Skipping slots whose `maxProgress` is 0 or less also keeps the percentage below from
            // dividing by zero.
            if (generator.maxProgress[i] <= 0) continue;
            // The hover box is 46x5, one pixel larger than the drawn bar on the left and top.
            if (!isHovering(65, 18 + i * 5, 46, 5, mouseX, mouseY)) continue;
            // For example, `maxProgress` 200 and `progress` 50 give 150 ticks, and 150*100/200 =
            // 75%.
            int remaining = generator.maxProgress[i] - generator.progress[i];
            GuiDraw.tooltip(graphics, font, List.of(
                    Component.literal("Slot " + (i + 1) + ":"),
                    Component.literal(generator.production[i] + "HE/t for"),
                    Component.literal(remaining + " ticks ("
                        + (remaining * 100 / generator.maxProgress[i]) + "%)")),
                Optional.empty(), mouseX, mouseY);
            // Only the first hovered row shows a tooltip, and returning here keeps the energy
            // tooltip from also appearing.
            return;
        }
        if (isHovering(64, 83, 48, 4, mouseX, mouseY)) {
            // Stored power is shown against a fixed capacity of 1000000.
            GuiDraw.tooltip(graphics, font,
                GuiUtil.energyTooltip(generator.power, 1000000L),
                Optional.empty(), mouseX, mouseY);
        }
    }

    private TileEntityMachineRadGen getGenerator() {
        return menu.getGenerator();
    }
}
