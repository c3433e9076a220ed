/*
 * Client screen for an ICF press with a 176x179 panel. It shows a thin muon gauge and two fluid
 * tanks drawn by NuclearMiscGuiUtil. Tooltips cover both tanks and, for two input slots, explain
 * which sides feed them. The machine is read through menu.getPress(), and drawing or tooltips stop
 * early when it is null. The private helpers keep all hit tests relative to the panel origin.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerICFPress;
import com.selnera.tileentity.machine.TileEntityICFPress;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class GUIICFPress extends CompatContainerScreen<ContainerICFPress> {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/processing/gui_icf_press.png");

    public GUIICFPress(ContainerICFPress menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 179);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityICFPress press = menu.getPress();
        if (press == null) {
            return;
        }

        // Scales muon so 16 fills the 52-pixel bar using integer division; muon 5 gives 260 / 16 =
        // 16 px. The bar's bottom is fixed at y 70.
        int muonHeight = press.muon * 52 / 16;
        GuiDraw.blit(graphics, TEXTURE, leftPos + 28, topPos + 70 - muonHeight,
                176, 52 - muonHeight, 4, muonHeight, 256, 256);

        // Tank rectangles match the hover areas used in extractOwnTooltip.
        NuclearMiscGuiUtil.drawTank(graphics, press.tanks[0], leftPos + 44, topPos + 18, 16, 52);
        NuclearMiscGuiUtil.drawTank(graphics, press.tanks[1], leftPos + 152, topPos + 18, 16, 52);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is turned into a string so its width can be measured for centring.
        String name = title.getString();
        GuiDraw.text(graphics, font, name, imageWidth / 2 - font.width(name) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityICFPress press = menu.getPress();
        if (press == null) {
            return;
        }
        // Tanks are checked first, so they win over any overlapping slot area.
        if (hover(44, 18, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, GuiUtil.tankTooltip(press.tanks[0]), mouseX, mouseY);
        } else if (hover(152, 18, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, GuiUtil.tankTooltip(press.tanks[1]), mouseX, mouseY);
        } else if (overEmpty(menu.slots.get(4), mouseX, mouseY)) {
            tooltip(graphics, List.of(Component.literal("Item input: Top/Bottom").withStyle(ChatFormatting.YELLOW)), mouseX, mouseY);
        } else if (overEmpty(menu.slots.get(5), mouseX, mouseY)) {
            tooltip(graphics, List.of(Component.literal("Item input: Sides").withStyle(ChatFormatting.YELLOW)), mouseX, mouseY);
        }
    }

    private boolean overEmpty(Slot slot, int mouseX, int mouseY) {
        if (slot.hasItem()) {
            return false;
        }
        int x = leftPos + slot.x;
        int y = topPos + slot.y;
        // Covers 18x18 starting one pixel above and left of the slot position; for slot x 10,
        // relative mouse x 9..26 hits.
        return mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17;
    }

    /**
     * Left inclusive, right exclusive, top exclusive, bottom inclusive, all relative to leftPos
     * and topPos.
     */
    private boolean hover(int x, int y, int width, int height, int mouseX, int mouseY) {
        return mouseX >= leftPos + x && mouseX < leftPos + x + width
                && mouseY > topPos + y && mouseY <= topPos + y + height;
    }

    /**
     * Passes no image component, so only the text lines are shown.
     */
    private void tooltip(GuiGraphicsExtractor graphics, List<Component> lines, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, font, lines, Optional.empty(), mouseX, mouseY);
    }
}
