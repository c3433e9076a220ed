/*
 * Client screen for a force-field machine. It draws a 176x168 panel, fills a power gauge and a
 * health gauge from the machine the menu exposes, and overlays a lit button while the field is on.
 * Number tooltips appear over the two gauges. A click on the button plays a UI click and sends
 * button id 0 for the open menu through the client game mode. Background and tooltip drawing skip
 * every machine-dependent part while the menu returns no machine.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerForceField;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityForceField;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

public class GUIForceField extends CompatContainerScreen<ContainerForceField> {

    /**
     * The 256x256 sheet holds the panel at its origin and the gauge fills and lit button to the
     * right of the 176-wide panel, at u 176 and u 192.
     */
    public static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/gui_field.png");

    public GUIForceField(ContainerForceField menu, Inventory playerInventory, Component title) {
        // A height of 168 places the inventory label at 168 - 96 + 2 = 74.
        super(menu, playerInventory, title, 176, 168);
    }

    /**
     * Rectangle is panel-relative, with the left edge inclusive, right exclusive, top exclusive
     * and bottom inclusive. For y 17 and h 52 at topPos 0, mouseY 17 misses and 69 hits, matching
     * bars whose bottom row ends at 69.
     */
    private boolean in(double mouseX, double mouseY, int x, int y, int w, int h) {
        return leftPos + x <= mouseX
                && leftPos + x + w > mouseX
                && topPos + y < mouseY
                && topPos + y + h >= mouseY;
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityForceField field = menu.getField();
        if (field == null) {
            return;
        }
        // These two 16x52 areas are the same rectangles the background fills for power (x 8) and
        // health (x 62).
        if (in(mouseX, mouseY, 8, 17, 16, 52)) {
            GuiDraw.tooltip(graphics, font,
                    List.of(Component.literal(Library.getShortNumber(field.power) + "/"
                            + Library.getShortNumber(TileEntityForceField.maxPower) + "HE")),
                    Optional.empty(), mouseX, mouseY);
        } else if (in(mouseX, mouseY, 62, 17, 16, 52)) {
            GuiDraw.tooltip(graphics, font,
                    List.of(Component.literal(field.health + " / " + field.maxHealth + "HP")),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Same 18x18 rectangle as the lit overlay drawn in extractBackground.
        if (in(event.x(), event.y(), 142, 34, 18, 18)) {
            Minecraft mc = Minecraft.getInstance();
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            // gameMode can be null outside a world; the click still counts as handled and the
            // sound still plays.
            if (mc.gameMode != null) {
                mc.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            }
            return true;
        }
        // Any click outside the button is reported as unhandled.
        return false;
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title,
                imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityForceField field = menu.getField();
        if (field == null) {
            return;
        }

        // Bars grow upward from a fixed bottom at y 69 (17 + 52). Source v is 52 - h so only the
        // bottom h rows of the sprite show; for h 13 rows 39..51 are drawn at y 56..68.
        int powerHeight = (int) field.getPowerScaled(52L);
        if (powerHeight > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 8, topPos + 69 - powerHeight,
                    176, 52 - powerHeight, 16, powerHeight, 256, 256);
        }

        // Same scheme as power, taken from the column at u 192.
        int healthHeight = field.getHealthScaled(52);
        if (healthHeight > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 62, topPos + 69 - healthHeight,
                    192, 52 - healthHeight, 16, healthHeight, 256, 256);
        }

        // The lit sprite sits just below the power fill in the sheet, at v 52.
        if (field.isOn) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 142, topPos + 34, 176, 52, 18, 18, 256, 256);
        }
    }
}
