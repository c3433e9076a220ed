/*
 * Draws the client screen for a wood burner generator and forwards its two button presses to the
 * server. The background pass picks one of two layouts from te.liquidBurn: a fluid tank with
 * overlay panels, or a vertical burn-time bar. It then adds the on indicator and a power bar. The
 * tooltip pass checks regions in a fixed order and stops at the first hit. mouseClicked turns
 * clicks on two fixed regions into container button ids 0 and 1. Both draw passes get machine
 * state from menu.getBurner() and do nothing when it is null.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineWoodBurner;
import com.selnera.tileentity.machine.TileEntityMachineWoodBurner;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class GUIMachineWoodBurner extends CompatContainerScreen<ContainerMachineWoodBurner> {

    private static final Identifier TEXTURE =
        Ids.of("hbm", "textures/gui/generators/gui_wood_burner_alt.png");

    public GUIMachineWoodBurner(ContainerMachineWoodBurner menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 186);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centered on x 70 rather than on the image center.
        GuiDraw.text(graphics, font, title, 70 - font.width(title) / 2, 6, 0xFFFFFFFF, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF000000 | 4210752, false);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityMachineWoodBurner te = menu.getBurner();
        if (te == null) {
            return;
        }
        if (te.liquidBurn) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 16, topPos + 17, 176, 52, 60, 54, 256, 256);
            GuiDraw.blit(graphics, TEXTURE, leftPos + 79, topPos + 17, 176, 106, 36, 54, 256, 256);
            GuiUtil.tank(graphics, te.tank, leftPos + 80, topPos + 70, 16, 52);
        } else if (te.maxBurnTime > 0) {
            // Remaining burn time is scaled to a 52-pixel bar; for example, burnTime 100 of 400
            // gives 13, drawn upward from y 70.
            int fire = te.burnTime * 52 / te.maxBurnTime;
            if (fire > 0) {
                GuiDraw.blit(graphics, TEXTURE, leftPos + 17, topPos + 70 - fire, 192, 52 - fire, 4, fire, 256, 256);
            }
        }
        if (te.isOn) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 53, topPos + 17, 196, 0, 16, 15, 256, 256);
        }

        // The power bar is 34 pixels tall, has its bottom at y 52 and is full at 100,000; for
        // example, power 50,000 gives 17.
        int power = (int) (te.power * 34L / 100_000L);
        if (power > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 143, topPos + 52 - power, 176, 52 - power, 16, power, 256, 256);
        }
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineWoodBurner te = menu.getBurner();
        if (te == null) {
            return;
        }
        // GuiUtil.hover is passed screen coordinates, so these offsets are added to the panel
        // origin, unlike isHovering, which takes panel-relative ones.
        int guiLeft = leftPos;
        int guiTop = topPos;

        if (GuiUtil.hover(mouseX, mouseY, guiLeft + 143, guiTop + 18, 16, 34)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(te.power, 100_000L), mouseX, mouseY);
            return;
        }

        Slot slot = menu.getSlot(0);
        // The fuel hint shows over slot 0 only when that slot is empty and the cursor holds
        // nothing, so it never covers an item tooltip.
        if (menu.getCarried().isEmpty() && !slot.hasItem() && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
            List<String> list = TileEntityMachineWoodBurner.burnModule.getDesc();
            if (!list.isEmpty()) {
                GuiUtil.tooltip(graphics, font, GuiUtil.lines(list.toArray(new String[0])), mouseX, mouseY);
                return;
            }
        }

        // The tank and burn-time regions are active only in the matching mode, mirroring what
        // extractBackground draws.
        if (te.liquidBurn && GuiUtil.hover(mouseX, mouseY, guiLeft + 80, guiTop + 18, 16, 52)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(te.tank), mouseX, mouseY);
        } else if (!te.liquidBurn && GuiUtil.hover(mouseX, mouseY, guiLeft + 16, guiTop + 17, 8, 54)) {
            // Dividing burnTime by 20 converts ticks to whole seconds at 20 ticks per second; for
            // example, 130 ticks shows "6s".
            GuiUtil.tooltip(graphics, font, GuiUtil.lines((te.burnTime / 20) + "s"), mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, guiLeft + 53, guiTop + 17, 16, 15)) {
            GuiUtil.tooltip(graphics, font,
                GuiUtil.lines(te.isOn ? ChatFormatting.GREEN + "ON" : ChatFormatting.RED + "OFF"),
                mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode == null) {
            return false;
        }
        // This region is the same box as the on/off indicator. The id is sent to the server-side
        // menu, which decides what the button does.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 53, topPos + 17, 16, 15)) {
            GuiUtil.playClickSound();
            mc.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 46, topPos + 37, 30, 14)) {
            GuiUtil.playClickSound();
            mc.gameMode.handleInventoryButtonClick(menu.containerId, 1);
            return true;
        }
        // Returns false when there is no game mode or when neither button region is hit.
        return false;
    }
}
