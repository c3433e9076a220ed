/*
 * Draws the precision assembler screen from the assembler tile entity the container holds: the
 * background, power and progress bars, input and output horizontal tanks, two status LEDs, the
 * recipe icon and faded previews of missing inputs. The recipe comes from PrecAssRecipes by the
 * module's recipe field, and screen regions are tested in absolute coordinates with GuiUtil.hover.
 * Tooltip regions are tried in a fixed order, a click on the recipe button opens the recipe
 * selector, and the assembler is also exposed as the screen's upgrade info provider.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachinePrecAss;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.PrecAssRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachinePrecAss;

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

public final class GUIMachinePrecAss extends CompatContainerScreen<ContainerMachinePrecAss>
        implements IUpgradeInfoProviderSource {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_precass.png");

    private static final int BTN_X = 7;
    private static final int BTN_Y = 125;
    private static final int BTN_W = 18;
    private static final int BTN_H = 18;

    public GUIMachinePrecAss(ContainerMachinePrecAss menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 256);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityMachinePrecAss te = menu.getAssembler();
        if(te == null) return;

        // Power + progress bars.
        int power = te.maxPower <= 0 ? 0 : (int) (te.power * 61 / te.maxPower);
        // Power scales onto a 61-pixel bar that grows upward from topPos + 79; 250 of 1000
        // truncates to 15.
        if(power > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 79 - power, 176, 61 - power, 16, power, 256, 256);
        if(te.assemblerModule.progress > 0) {
            // Progress scales to 70 pixels and is rounded up, so any positive progress shows.
            int progress = (int) Math.ceil(70 * te.assemblerModule.progress);
            GuiDraw.blit(graphics, TEXTURE, leftPos + 62, topPos + 126, 176, 61, progress, 16, 256, 256);
        }

        GuiUtil.tankHorizontal(graphics, te.inputTank, leftPos + 8, topPos + 115, 52, 16);
        GuiUtil.tankHorizontal(graphics, te.outputTank, leftPos + 80, topPos + 115, 52, 16);

        // A null result means no usable recipe, and every use below checks for it.
        GenericRecipe recipe = PrecAssRecipes.INSTANCE.getRecipe(te.assemblerModule.recipe);

        // Same LED scheme as column 195 for processed, 192 for ready, with the right LED lit only
        // when stored power covers recipe.power.
        if(te.didProcess) {
            led(graphics, 51, 195);
            led(graphics, 56, 195);
        } else if(recipe != null) {
            led(graphics, 51, 192);
            if(te.power >= recipe.power) led(graphics, 56, 192);
        }

        GuiDraw.item(graphics, recipe != null ? recipe.getIcon() : new ItemStack(ModItems.template_folder.get()),
                leftPos + 8, topPos + 126);

        if(recipe != null && recipe.inputItem != null) {
            // Recipe input i maps to menu slot 4 + i, for at most 9 inputs.
            for(int i = 0; i < Math.min(recipe.inputItem.length, 9); i++) {
                int slot = 4 + i;
                if(!menu.slots.get(slot).hasItem()) {
                    int x = leftPos + menu.slots.get(slot).x;
                    int y = topPos + menu.slots.get(slot).y;
                    GuiDraw.item(graphics, recipe.inputItem[i].getCyclingDisplayStack(), x, y);
                    // The background patch under the slot is redrawn over the item at half alpha
                    // to fade it.
                    GuiDraw.blit(graphics, TEXTURE, x, y, menu.slots.get(slot).x, menu.slots.get(slot).y,
                            16, 16, 256, 256, 0x80FFFFFF);
                }
            }
        }
    }

    private void led(GuiGraphicsExtractor graphics, int x, int u) {
        GuiDraw.blit(graphics, TEXTURE, leftPos + x, topPos + 121, u, 0, 3, 6, 256, 256);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachinePrecAss te = menu.getAssembler();
        if(te == null) return;
        // The first matching region wins; the recipe button region is the same one mouseClicked
        // tests.
        if(GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 18, 16, 61)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(te.power, te.maxPower), mouseX, mouseY);
        } else if(GuiUtil.hover(mouseX, mouseY, leftPos + 8, topPos + 99, 52, 16)) {
            tankTooltip(graphics, te.inputTank, mouseX, mouseY);
        } else if(GuiUtil.hover(mouseX, mouseY, leftPos + 80, topPos + 99, 52, 16)) {
            tankTooltip(graphics, te.outputTank, mouseX, mouseY);
        } else if(GuiUtil.hover(mouseX, mouseY, leftPos + BTN_X, topPos + BTN_Y, BTN_W, BTN_H)) {
            GenericRecipe recipe = PrecAssRecipes.INSTANCE.getRecipe(te.assemblerModule.recipe);
            GuiDraw.tooltip(graphics, font, recipe == null
                    ? List.of(Component.translatable("gui.recipe.setRecipe").withStyle(ChatFormatting.YELLOW))
                    : recipe.print(), Optional.empty(), mouseX, mouseY);
        }
    }

    private void tankTooltip(GuiGraphicsExtractor graphics, FluidTankNTM tank, int mouseX, int mouseY) {
        GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(tank), mouseX, mouseY);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // ORing in opaque alpha makes 4210752 (0x404040) a visible dark grey; imageHeight - 96 + 2
        // places the inventory label 94 pixels above the bottom.
        GuiDraw.text(graphics, font, title, 70 - font.width(title) / 2, 6, 0xFF000000 | 4210752, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF000000 | 4210752, false);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityMachinePrecAss te = menu.getAssembler();
        // Opens the selector with the assembler position, current recipe and the blueprint pool
        // from item slot 1, and consumes the click.
        if(te != null && GuiUtil.hover(event.x(), event.y(), leftPos + BTN_X, topPos + BTN_Y, BTN_W, BTN_H)) {
            GUIScreenRecipeSelector.openSelector(PrecAssRecipes.INSTANCE, te.getBlockPos(),
                    te.assemblerModule.recipe, 0, ItemBlueprints.grabPool(te.getItem(1)), this);
            return true;
        }
        return false;
    }

    /**
     * Returns whatever assembler the container holds, which can be null.
     */
    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        return menu.getAssembler();
    }
}
