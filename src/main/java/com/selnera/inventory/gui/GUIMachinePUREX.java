/*
 * Renders the PUR-EX screen from the menu's tile and looks up its selected recipe in PUREXRecipes.
 * That recipe drives the LEDs, the selector icon and faded item ghosts. Tooltips are picked in
 * order: power bar, then recipe button, then tanks. Clicking the recipe button opens the recipe
 * selector with the tile's position, its current recipe and the blueprint pool from item slot 1,
 * passing this screen along. The same tile also serves as the upgrade info provider.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachinePUREX;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.PUREXRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachinePUREX;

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

/**
 * PUR-EX screen ({@code gui_purex}): power and progress bars, three input tanks, one output tank,
 * status LEDs, the recipe selector button and translucent ghosts of the recipe's input items over
 * empty input slots [4..6].
 */
public class GUIMachinePUREX extends CompatContainerScreen<ContainerMachinePUREX> implements IUpgradeInfoProviderSource {

  private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_purex.png");

  /**
   * This recipe button area is shared by the tooltip and the click handler. The recipe icon inside
   * it is drawn at (8, 126).
   */
  private static final int BTN_X = 7, BTN_Y = 125, BTN_W = 18, BTN_H = 18;
  private static final int TANK_W = 16, TANK_H = 52;
  private static final int IN_TANK_TOP = 18;
  private static final int OUT_TANK_TOP = 36;
  private static final int OUT_TANK_X = 116;

  public GUIMachinePUREX(ContainerMachinePUREX menu, Inventory playerInventory, Component title) {
    super(menu, playerInventory, title, 176, 256);
  }

  @Override
  protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    // The title is centred on x 70 rather than on the middle of the image.
    GuiDraw.text(graphics, this.font, this.title, 70 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
    GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
  }

  @Override
  public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0f, 0f, imageWidth, imageHeight, 256, 256);

    TileEntityMachinePUREX te = menu.getPurex();
    if (te == null) return;

    // Power bar, up to 61 px tall, bottom at (152, 79): u=176, v=61-h, w=16
    long max = te.maxPower;
    // The bar scales power to 61 pixels with truncation: half of maxPower gives 30. The source v
    // of 61 - h pairs with the fixed bottom at y 79, so the sprite's lower part is shown.
    int powerBar = max <= 0 ? 0 : (int) (te.power * 61 / max);
    if (powerBar > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 152, topPos + 79 - powerBar, 176f, 61 - powerBar, 16, powerBar, 256, 256);

    // Progress bar, up to 70 px wide at (62, 126): u=176, v=61, h=16
    double progress = te.purexModule.progress;
    if (progress > 0) {
      // ceil makes any positive progress at least 1 pixel wide: 0.01 gives ceil(0.7) = 1, and 0.5
      // gives 35.
      int progressWidth = (int) Math.ceil(70.0 * progress);
      GuiDraw.blit(graphics, TEXTURE, leftPos + 62, topPos + 126, 176f, 61f, progressWidth, 16, 256, 256);
    }

    // IN tanks
    for (int i = 0; i < 3; i++) drawTank(graphics, te.inputTanks[i], 8 + i * 18, IN_TANK_TOP);

    // OUT tank
    drawTank(graphics, te.outputTanks[0], OUT_TANK_X, OUT_TANK_TOP);

    // LEDs
    GenericRecipe recipe = PUREXRecipes.INSTANCE.getRecipe(te.purexModule.recipe);
    // Each LED shows sprite u 195 after processing. Otherwise it shows u 192 if its condition
    // holds, and nothing at all if not, so the background shows through. The first LED needs only
    // a recipe; the second also needs power at or above the recipe's power.
    if (te.didProcess) led(graphics, 51, 195);
    else if (recipe != null) led(graphics, 51, 192);
    if (te.didProcess) led(graphics, 56, 195);
    else if (recipe != null && te.power >= recipe.power) led(graphics, 56, 192);

    // Recipe template slot, icon at (8, 126)
    GuiDraw.item(graphics, (recipe != null) ? recipe.getIcon() : new ItemStack(ModItems.template_folder.get()), leftPos + 8, topPos + 126);

    // Input ghosts, only over still-empty slots
    if (recipe != null && recipe.inputItem != null) {
      // At most three ghosts are drawn, for slots 4 to 6 at x 8, 26 and 44 on row y 90. Recipes
      // with fewer inputs draw fewer ghosts.
      for (int i = 0; i < Math.min(recipe.inputItem.length, 3); i++) {
        if (!menu.getSlot(4 + i).hasItem()) {
          int sx = 8 + i * 18;
          int sy = 90;
          GuiDraw.item(graphics, recipe.inputItem[i].getCyclingDisplayStack(), leftPos + sx, topPos + sy);
          // The matching background patch, sampled at the same u/v as its screen position, is
          // drawn over the item at half alpha (0x80), which makes the ghost look faded.
          GuiDraw.blit(graphics, TEXTURE, leftPos + sx, topPos + sy, sx, sy, 16, 16, 256, 256, 0x80FFFFFF);
        }
      }
    }
  }

  private void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int barX, int barTop) {
    // The tank is anchored at its bottom edge, barTop + 52.
    GuiUtil.tank(graphics, tank, leftPos + barX, topPos + barTop + TANK_H, TANK_W, TANK_H);
  }

  private void led(GuiGraphicsExtractor graphics, int x, int u) {
    // Every LED is 3 by 6 pixels on row y 121 and is read from texture row v 0.
    GuiDraw.blit(graphics, TEXTURE, leftPos + x, topPos + 121, u, 0f, 3, 6, 256, 256);
  }

  @Override
  protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    TileEntityMachinePUREX te = menu.getPurex();
    if (te == null) return;

    // GuiUtil.hover takes screen coordinates, so leftPos and topPos are added. This area spans y
    // 18 to 79, matching the power bar.
    if (GuiUtil.hover(mouseX, mouseY, leftPos + 152, topPos + 18, 16, 61)) {
      GuiUtil.tooltip(graphics, font, GuiUtil.energyTooltip(te.power, te.maxPower), mouseX, mouseY);
    } else if (GuiUtil.hover(mouseX, mouseY, leftPos + BTN_X, topPos + BTN_Y, BTN_W, BTN_H)) {
      GenericRecipe recipe = PUREXRecipes.INSTANCE.getRecipe(te.purexModule.recipe);
      if (recipe != null) GuiDraw.tooltip(graphics, font, recipe.print(), Optional.empty(), mouseX, mouseY);
      else GuiDraw.tooltip(graphics, font, List.of(Component.translatable("gui.recipe.setRecipe").withStyle(ChatFormatting.YELLOW)), Optional.empty(), mouseX, mouseY);
    } else {
      // The input tanks are checked first and return on a match; the output tank at (116, 36) is
      // checked only if none matched.
      for (int i = 0; i < 3; i++) {
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 8 + i * 18, topPos + IN_TANK_TOP, TANK_W, TANK_H)) {
          tankTooltip(graphics, te.inputTanks[i], mouseX, mouseY);
          return;
        }
      }
      if (GuiUtil.hover(mouseX, mouseY, leftPos + OUT_TANK_X, topPos + OUT_TANK_TOP, TANK_W, TANK_H)) {
        tankTooltip(graphics, te.outputTanks[0], mouseX, mouseY);
      }
    }
  }

  private void tankTooltip(GuiGraphicsExtractor graphics, FluidTankNTM tank, int mouseX, int mouseY) {
    GuiUtil.tooltip(graphics, font, GuiUtil.tankTooltip(tank), mouseX, mouseY);
  }

  @Override
  public IUpgradeInfoProvider getUpgradeInfoProvider() {
    // This hands over the menu's tile, which the other methods null-check before use.
    return menu.getPurex();
  }

  @Override
  protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
    TileEntityMachinePUREX te = menu.getPurex();
    if (te != null && GuiUtil.hover(event.x(), event.y(), leftPos + BTN_X, topPos + BTN_Y, BTN_W, BTN_H)) {
      // The selector opens only when a tile exists. ItemBlueprints.grabPool builds the offered
      // blueprint pool from whatever sits in item slot 1.
      GUIScreenRecipeSelector.openSelector(PUREXRecipes.INSTANCE, te.getBlockPos(), te.purexModule.recipe, 0, ItemBlueprints.grabPool(te.getItem(1)), this);
      return true;
    }
    return false;
  }
}
