/*
 * Renders the press screen from the menu's press tile: a fuel lamp, a progress bar that fills
 * downward and a speed gauge, with hover tooltips for speed and for remaining operations. When
 * `getPress()` returns null, the overlays and tooltips are skipped and only the background and
 * labels remain.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachinePress;
import com.selnera.tileentity.machine.TileEntityMachinePress;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The metal press GUI: fuel indicator, progress arrow and speed gauge. */
public class GUIMachinePress extends CompatContainerScreen<ContainerMachinePress> {

    private static final Identifier TEXTURE =
        Ids.of("hbm", "textures/gui/processing/gui_press.png");

    public GUIMachinePress(ContainerMachinePress menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 214);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachinePress press = menu.getPress();
        if (press == null) return;
        // The fuel lamp lights only when `burnTime` is at least 20.
        if (press.burnTime >= 20) GuiDraw.blit(graphics, TEXTURE, leftPos + 26, topPos + 36, 0, 214, 14, 14, 256, 256);
        int progress = press.getProgressScaled(16);
        // Progress is scaled to 16 and used as the height of an 18-wide strip taken from texture
        // (15,214), so the bar grows downward.
        if (progress > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 79, topPos + 35, 15, 214, 18, progress, 256, 256);
        // The gauge fraction is speed over 400, so speed 200 gives 0.5.
        GuiUtil.drawSmoothGauge(graphics, leftPos + 34, topPos + 25,
            (double) press.speed / 400, 5, 2, 1, 0x7F0000);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title,
            imageWidth / 2 - font.width(title) / 2, 5, 0xFFFFFFFF, false);
        GuiDraw.text(graphics, font, Component.translatable("container.inventory"),
            8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachinePress press = menu.getPress();
        if (press == null) return;
        if (isHovering(25, 16, 18, 18, mouseX, mouseY)) {
            // Multiplying before dividing keeps the integer percentage exact enough: speed 200
            // gives 200*100/400 = 50%.
            GuiDraw.tooltip(graphics, font,
                List.of(Component.literal(press.speed * 100 / 400 + "%")),
                Optional.empty(), mouseX, mouseY);
        } else if (isHovering(25, 34, 18, 18, mouseX, mouseY)) {
            // Operations are `burnTime` divided by 200 using integer division, so `burnTime` 450
            // shows 2.
            GuiDraw.tooltip(graphics, font,
                List.of(Component.translatable("gui.press.operations", press.burnTime / 200)),
                Optional.empty(), mouseX, mouseY);
        }
    }
}
