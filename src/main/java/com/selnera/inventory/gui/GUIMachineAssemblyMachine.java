/*
 * Draws the assembly machine's screen: power and progress bars, status lights, the selected
 * recipe's icon, faded previews of missing ingredients and two fluid gauges. All state comes from
 * the assembler block entity and its assemblerModule. Clicking the recipe button opens the recipe
 * selector, seeded with the current recipe and any blueprint pool in item slot 1. Tooltips reuse
 * the rectangles that the drawing code fills. Every method bails out when the menu has no
 * assembler.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineAssemblyMachine;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;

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
import net.minecraft.world.level.ItemLike;

public class GUIMachineAssemblyMachine extends CompatContainerScreen<ContainerMachineAssemblyMachine> implements IUpgradeInfoProviderSource {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_assembler.png");

    /**
     * The recipe button's area also holds the recipe icon, drawn at (8, 126).
     */
    private static final int BTN_X = 7;
    private static final int BTN_Y = 125;
    private static final int BTN_W = 18;
    private static final int BTN_H = 18;

    public GUIMachineAssemblyMachine(ContainerMachineAssemblyMachine menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, this.font, this.title, 70 - this.font.width(this.title) / 2, 6, -12566464, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, -12566464, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0f, 0f, this.imageWidth, this.imageHeight, 256, 256);

        TileEntityMachineAssemblyMachine te = this.menu.getAssembler();
        if (te == null) return;

        long max = te.maxPower;
        // The bar is 61 pixels tall, and a maxPower of zero or less gives an empty bar. For
        // example, 500 of 1000 gives 30 pixels drawn upward from y 49.
        int power = max <= 0 ? 0 : (int) (te.power * 61 / max);
        if (power > 0)
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 152, this.topPos + 79 - power, 176, 61 - power, 16, power, 256, 256);

        double progress = te.assemblerModule.progress;
        if (progress > 0) {
            // Math.ceil makes any positive progress at least one pixel wide, and 0.5 gives 35 of
            // 70. Restricted mode takes the strip from texture row 77 instead of 61.
            int j = (int) Math.ceil(70 * progress);
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 62, this.topPos + 126, 176, te.assemblerModule.restrictedMode ? 77 : 61, j, 16, 256, 256);
        }

        GenericRecipe recipe = te.assemblerModule.getRecipe();
        // A blueprint pool in slot 1 counts as a set recipe even before a recipe is chosen.
        boolean isRecipeSet = recipe != null || ItemBlueprints.grabPool(te.getItem(1)) != null;
        // Without a recipe, any stored power counts as powered.
        boolean isPowered = recipe != null ? te.power >= recipe.power : te.power > 0;
        boolean isProcessing = te.didProcess;

        // Each light shows sprite column 195 while processing and 192 when only ready. Otherwise
        // the background shows through.
        if (isProcessing) led(graphics, 51, 195);
        else if (isRecipeSet) led(graphics, 51, 192);

        if (isProcessing) led(graphics, 56, 195);
        else if (isRecipeSet && isPowered) led(graphics, 56, 192);

        GuiDraw.item(graphics, recipe != null ? recipe.getIcon() : new ItemStack((ItemLike) ModItems.template_folder.get()), this.leftPos + 8, this.topPos + 126);

        if (recipe != null && recipe.inputItem != null) {
            // Up to 12 inputs map to slots 4 onward in a three-column grid. For example, i = 4
            // gives (26, 36). The background patch redrawn at 0x80 alpha dims the ghost item.
            for (int i = 0; i < Math.min(recipe.inputItem.length, 12); i++) {
                if (!this.menu.slots.get(4 + i).hasItem()) {
                    int sx = 8 + i % 3 * 18;
                    int sy = 18 + i / 3 * 18;
                    GuiDraw.item(graphics, recipe.inputItem[i].getCyclingDisplayStack(), this.leftPos + sx, this.topPos + sy);
                    GuiDraw.blit(graphics, TEXTURE, this.leftPos + sx, this.topPos + sy, sx, sy, 16, 16, 256, 256, 0x80FFFFFF);
                }
            }
        }

        drawHorizontalTank(graphics, te.inputTank, 8, 99);
        drawHorizontalTank(graphics, te.outputTank, 80, 99);
    }

    /**
     * The fill is scaled to 52 pixels and tiled in 16-pixel blits, with the scissor clipping the
     * last tile. For example, 300 of 1000 gives 15 pixels, which is a single clipped tile.
     */
    private void drawHorizontalTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int y) {
        int max = tank.getMaxFill();
        int w = max <= 0 ? 0 : tank.getFill() * 52 / max;
        // Returning before enableScissor keeps the scissor enable and disable calls paired.
        if (w <= 0) return;
        int x0 = this.leftPos + x;
        int y0 = this.topPos + y;
        Identifier fluidTex = tank.getTankType().getTexture();
        int tint = TankDisplay.tint(tank);
        graphics.enableScissor(x0, y0, x0 + w, y0 + 16);
        for (int tx = x0; tx < x0 + w; tx += 16) {
            GuiDraw.blit(graphics, fluidTex, tx, y0, 0f, 0f, 16, 16, 16, 16, tint);
        }
        graphics.disableScissor();
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityMachineAssemblyMachine te = this.menu.getAssembler();
        if (te == null) return false;
        // isHovering takes coordinates relative to the screen's corner. Returning true consumes
        // the click, and this screen is handed to the selector.
        if (isHovering(BTN_X, BTN_Y, BTN_W, BTN_H, event.x(), event.y())) {
            GUIScreenRecipeSelector.openSelector(AssemblyMachineRecipes.INSTANCE, te.getBlockPos(), te.assemblerModule.recipe, 0,
                    ItemBlueprints.grabPool(te.getItem(1)), this);
            return true;
        }
        return false;
    }

    /**
     * Each light is a 3x6 sprite at y 121, and u selects its texture column.
     */
    private void led(GuiGraphicsExtractor graphics, int x, int u) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos + x, this.topPos + 121, u, 0, 3, 6, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineAssemblyMachine te = this.menu.getAssembler();
        if (te == null) return;

        // These rectangles match the drawn areas, so the energy region ends at y 79 like the bar.
        if (isHovering(152, 18, 16, 61, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, this.font,
                    GuiUtil.energyTooltip(te.power, te.maxPower), Optional.empty(), mouseX, mouseY);
        } else if (isHovering(8, 99, 52, 16, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, this.font,
                    GuiUtil.tankTooltip(te.inputTank), Optional.empty(), mouseX, mouseY);
        } else if (isHovering(80, 99, 52, 16, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, this.font,
                    GuiUtil.tankTooltip(te.outputTank), Optional.empty(), mouseX, mouseY);
        } else if (isHovering(BTN_X, BTN_Y, BTN_W, BTN_H, mouseX, mouseY)) {
            // The recipe is looked up in the registry by the module's recipe id, and a missing
            // recipe shows a yellow prompt instead.
            GenericRecipe recipe = AssemblyMachineRecipes.INSTANCE.getRecipe(te.assemblerModule.recipe);
            if (recipe != null) {
                GuiDraw.tooltip(graphics, this.font, recipe.print(), Optional.empty(), mouseX, mouseY);
            } else {
                GuiDraw.tooltip(graphics, this.font,
                        List.of(Component.translatable("gui.recipe.setRecipe").withStyle(ChatFormatting.YELLOW)),
                        Optional.empty(), mouseX, mouseY);
            }
        }
    }

    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        return this.menu.getAssembler();
    }
}
