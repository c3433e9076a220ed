/*
 * Draws the anvil background, a paged 2×5 grid of the menu's tier-filtered construction recipes,
 * and their tooltips. Clicking an arrow area changes the page, and clicking a cell stores that
 * recipe's index in the filtered list. Clicking the craft area sends 2000+index, or 3000+index
 * with Shift held, for HbmAnvilMenu.clickMenuButton to decode. The grid geometry is repeated in
 * renderBg, mouseClicked and render, and must stay identical in all three.
 */
package com.selnera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class HbmAnvilScreen extends AbstractContainerScreen<HbmAnvilMenu> {
    private static final ResourceLocation T = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/processing/gui_anvil.png");
    /**
     * Zero-based page number; each page shows 10 recipes.
     */
    private int page;
    /**
     * Index into the whole filtered list, not the page, so it survives page changes; -1 means
     * nothing is selected.
     */
    private int selected = -1;

    public HbmAnvilScreen(HbmAnvilMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 222;
        inventoryLabelY = 128;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(T, leftPos, topPos, 0.0f, 0.0f, imageWidth, imageHeight, 256, 256);
        List<HbmAnvilConstruction.Recipe> recipes = menu.construction();
        for (int slot = 0; slot < 10; slot++) {
            int index = page * 10 + slot;
            if (index >= recipes.size()) break;
            // slot / 2 picks the column and slot % 2 the row, so pairs stack vertically: slot 3 is
            // column 1, row 1, at offset (34, 89).
            int x = leftPos + 16 + 18 * (slot / 2);
            int y = topPos + 71 + 18 * (slot % 2);
            ItemStack output = HbmAnvilConstruction.output(recipes.get(index));
            graphics.renderItem(output, x, y);
            // -256 is the ARGB value 0xFFFFFF00, an opaque yellow outline around the selected
            // cell.
            if (index == selected) graphics.renderOutline(x - 1, y - 1, 18, 18, -256);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, Component.translatable("container.hbm.anvil", menu.tier()), 8, 8, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, 8, 128, 0xFF404040, false);
        // Page count is the ceiling of size / 10, at least 1: for 23 recipes, (23 + 9) / 10 = 3.
        graphics.drawString(font, (page + 1) + "/" + Math.max(1, (menu.construction().size() + 9) / 10), 121, 91, 0xFF404040, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<HbmAnvilConstruction.Recipe> recipes = menu.construction();
        if (mouseX >= leftPos + 7 && mouseX < leftPos + 16 && mouseY >= topPos + 71 && mouseY < topPos + 107) {
            // The left arrow never goes below page 0.
            page = Math.max(0, page - 1);
            return true;
        }
        if (mouseX >= leftPos + 106 && mouseX < leftPos + 115 && mouseY >= topPos + 71 && mouseY < topPos + 107) {
            // The last page is (size - 1) / 10; for 23 recipes that is page 2, and with no recipes
            // it stays 0.
            page = Math.min(Math.max(0, (recipes.size() - 1) / 10), page + 1);
            return true;
        }
        if (mouseX >= leftPos + 52 && mouseX < leftPos + 70 && mouseY >= topPos + 53 && mouseY < topPos + 71) {
            // With no selection or no game mode, the click falls through to grid and default
            // handling.
            if (selected >= 0 && minecraft != null && minecraft.gameMode != null) {
                // The server rebuilds construction() with the same tier, so this index refers to
                // the same recipe there.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, (hasShiftDown() ? 3000 : 2000) + selected);
                return true;
            }
        }
        for (int slot = 0; slot < 10; slot++) {
            int index = page * 10 + slot;
            if (index >= recipes.size()) break;
            int x = leftPos + 16 + 18 * (slot / 2);
            int y = topPos + 71 + 18 * (slot % 2);
            if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                selected = index;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
        List<HbmAnvilConstruction.Recipe> recipes = menu.construction();
        for (int slot = 0; slot < 10; slot++) {
            int index = page * 10 + slot;
            if (index >= recipes.size()) break;
            int x = leftPos + 16 + 18 * (slot / 2);
            int y = topPos + 71 + 18 * (slot % 2);
            if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                HbmAnvilConstruction.Recipe recipe = recipes.get(index);
                List<Component> lines = new ArrayList<>();
                lines.add(HbmAnvilConstruction.output(recipe).getHoverName());
                // Lists each ingredient as its count and raw id.
                for (HbmAnvilConstruction.Need need : recipe.needs()) lines.add(Component.literal(need.count() + " × " + need.id()));
                lines.add(Component.literal("Shift + молот: максимум"));
                graphics.renderComponentTooltip(font, lines, mouseX, mouseY);
                // Only one cell can be under the cursor, so the search stops here.
                break;
            }
        }
    }
}
