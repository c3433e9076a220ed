/*
 * Draws the chemical plant screen and handles its recipe button, reading all live state from the
 * menu's tile. The background pass paints a power bar scaled to the tile's maxPower and a progress
 * bar. It also paints three input and three output tanks, two status LEDs, the recipe icon, and
 * faded ghost items for empty input slots. Tooltips and clicks go through the in17 hit test in
 * GUI-relative coordinates, with the same offsets the drawing uses. Clicking the recipe button
 * opens a recipe selector seeded from the tile's current recipe and the item in tile slot 1.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineChemicalPlant;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.ChemicalPlantRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineChemicalPlant;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class GUIMachineChemicalPlant extends CompatContainerScreen<ContainerMachineChemicalPlant> implements IUpgradeInfoProviderSource {

    private static final Identifier TEXTURE =
            Ids.of("hbm", "textures/gui/processing/gui_chemplant.png");
    /**
     * Recipe button bounds, relative to the GUI origin. These are shared by the icon drawing, the
     * tooltip and the click handler.
     */
    private static final int BTN_X = 7, BTN_Y = 125, BTN_W = 18, BTN_H = 18;
    /**
     * Tanks span y 18 to 52; drawTank passes the bottom edge, 18 + 34.
     */
    private static final int TANK_TOP = 18, TANK_W = 16, TANK_H = 34;

    public GUIMachineChemicalPlant(ContainerMachineChemicalPlant menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 256);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0F, 0F, this.imageWidth, this.imageHeight, 256, 256);

        TileEntityMachineChemicalPlant te = this.menu.getChemplant();
        if(te == null) return;

        long max = te.maxPower;
        // A non-positive maxPower yields 0 instead of dividing by zero. For example, power 500 of
        // max 1000 gives 500 * 61 / 1000 = 30 pixels.
        int powerHeight = max <= 0 ? 0 : (int)(te.power * 61 / max);
        if(powerHeight > 0) {
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 152, this.topPos + 79 - powerHeight, 176F, 61 - powerHeight, 16, powerHeight, 256, 256);
        }

        double progress = te.chemplantModule.progress;
        if(progress > 0.0D) {
            // Ceiling makes any positive progress show at least one pixel; progress 0.5 gives 35
            // of 70 pixels. Restricted mode reads the bar sprite from row 77 instead of row 61.
            int progressWidth = (int)Math.ceil(70.0D * progress);
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 62, this.topPos + 126, 176F, te.chemplantModule.restrictedMode ? 77F : 61F, progressWidth, 16, 256, 256);
        }

        for(int i = 0; i < 3; i++) {
            // The i * TANK_W + i * 2 offset steps by 18, giving inputs at x 8, 26, 44 and outputs
            // at x 80, 98, 116.
            drawTank(graphics, te.inputTanks[i], 8 + i * TANK_W + i * 2);
            drawTank(graphics, te.outputTanks[i], 80 + i * TANK_W + i * 2);
        }

        GenericRecipe recipe =
                ChemicalPlantRecipes.INSTANCE.getRecipe(te.chemplantModule.recipe);
        // The first LED uses sprite u 195 once the tile has processed, otherwise u 192 if any
        // recipe is set. The second LED lights the same way, but the u 192 case also needs power
        // of at least recipe.power. When none apply, no LED sprite is drawn.
        if(te.didProcess) led(graphics, 51, 195);
        else if(recipe != null) led(graphics, 51, 192);
        if(te.didProcess) led(graphics, 56, 195);
        else if(recipe != null && te.power >= recipe.power) led(graphics, 56, 192);

        // With no recipe selected, the template folder icon stands in on the button.
        GuiDraw.item(graphics, recipe != null ? recipe.getIcon() :
                new ItemStack(ModItems.template_folder.get()) , this.leftPos + BTN_X + 1, this.topPos + BTN_Y + 1);

        if(recipe != null && recipe.inputItem != null) {
            // Only the first three item inputs get ghosts, one per tile slot 4 to 6. A ghost is
            // drawn only where the slot is empty.
            for(int i = 0; i < Math.min(recipe.inputItem.length, 3); i++) {
                if(!this.menu.slots.get(4 + i).hasItem()) {
                    int sx = BTN_X + 1 + i * 18;
                    int sy = 99;
                    GuiDraw.item(graphics, recipe.inputItem[i].getCyclingDisplayStack(), this.leftPos + sx, this.topPos + sy);
                    // The texture is re-blitted over the ghost at the same u, v as the screen
                    // position, with alpha 0x80. The slot background then shows through
                    // half-transparent, dimming the ghost item.
                    GuiDraw.blit(graphics, TEXTURE, this.leftPos + sx, this.topPos + sy, sx, sy, 16, 16, 256, 256, 0x80FFFFFF);
                }
            }
        }
    }

    private void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int barX) {
        ProductionGui.drawTank(graphics, tank, this.leftPos + barX, this.topPos + TANK_TOP + TANK_H, 16, 34);
    }

    private void led(GuiGraphicsExtractor graphics, int x, int u) {
        // An LED sprite is 3 by 6 pixels, taken from texture row 0 and placed at GUI y 121.
        GuiDraw.blit(graphics, TEXTURE, this.leftPos + x, this.topPos + 121, u, 0F, 3, 6, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineChemicalPlant te = this.menu.getChemplant();
        if(te == null) return;

        // This box covers x 152 to 167 and y 19 to 79, the same area as the power bar, whose
        // bottom is at 79.
        if(in17(152, 18, 16, 61, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, this.font, GuiUtil.energyTooltip(te.power, te.maxPower), Optional.empty(), mouseX, mouseY);
            return;
        }
        if(in17(BTN_X, BTN_Y, BTN_W, BTN_H, mouseX, mouseY)) {
            GenericRecipe recipe =
                    ChemicalPlantRecipes.INSTANCE.getRecipe(te.chemplantModule.recipe);
            if(recipe != null) {
                GuiDraw.tooltip(graphics, this.font, recipe.print(), Optional.empty(), mouseX, mouseY);
            } else {
                GuiDraw.tooltip(graphics, this.font,
                        List.of(Component.translatable("gui.recipe.setRecipe").withStyle(ChatFormatting.YELLOW)),
                        Optional.empty(), mouseX, mouseY);
            }
            return;
        }
        for(int i = 0; i < 3; i++) {
            // The tooltip columns use the 18-pixel step from drawing, so each hover box sits over
            // its tank.
            if(in17(8 + i * 18, 18, 16, 34, mouseX, mouseY)) { tankTooltip(graphics, te.inputTanks[i], mouseX, mouseY); return; }
            if(in17(80 + i * 18, 18, 16, 34, mouseX, mouseY)) { tankTooltip(graphics, te.outputTanks[i], mouseX, mouseY); return; }
        }
    }

    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        // Returns the same tile the menu holds, which the other methods here treat as possibly
        // null.
        return this.menu.getChemplant();
    }

    private void tankTooltip(GuiGraphicsExtractor graphics, FluidTankNTM tank, int mouseX, int mouseY) {
        GuiDraw.tooltip(graphics, this.font, GuiUtil.tankTooltip(tank), Optional.empty(), mouseX, mouseY);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred on x 70 rather than the panel's centre.
        GuiDraw.text(graphics, this.font, this.title, 70 - this.font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityMachineChemicalPlant te = this.menu.getChemplant();
        // Event coordinates are truncated to int before the hit test.
        if(te != null && in17(BTN_X, BTN_Y, BTN_W, BTN_H, (int) event.x(), (int) event.y())) {
            GUIScreenRecipeSelector.openSelector(ChemicalPlantRecipes.INSTANCE, te.getBlockPos(),
                    te.chemplantModule.recipe, 0, ItemBlueprints.grabPool(te.getItem(1)), this);
            return true;
        }
        return false;
    }

    /** Hit test in GUI-relative coordinates. */
    private boolean in17(int x, int y, int w, int h, int mouseX, int mouseY) {
        int mx = mouseX - this.leftPos;
        int my = mouseY - this.topPos;
        // Left and bottom edges are inclusive, while right and top are exclusive. With x 7 and w
        // 18, mx 7 to 24 hits; with y 18 and h 61, my 19 to 79 hits.
        return x <= mx && x + w > mx && y < my && y + h >= my;
    }
}
