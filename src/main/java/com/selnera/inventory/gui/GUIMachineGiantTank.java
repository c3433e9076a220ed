/*
 * Draws the giant tank screen: the background, a mode icon chosen by the tile's mode and the
 * tank's fluid column, with a tooltip over the tank. Clicking the mode button plays a click and
 * sends inventory button 0 for this menu's container through the client's game mode. The screen
 * never changes the mode itself; it only redraws what the tile reports. Everything but the
 * background is skipped while the menu has no tank.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineGiantTank;
import com.selnera.tileentity.machine.TileEntityMachineGiantTank;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Giant barrel screen ({@code gui_barrel}): a single textured tank plus a 4-mode switch that is
 * sent to the server as an inventory button click.
 */
public class GUIMachineGiantTank extends CompatContainerScreen<ContainerMachineGiantTank> {
  private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_barrel.png");

  /**
   * These are tank offsets from the GUI origin. The tank is drawn up from its bottom edge,
   * TANK_TOP + TANK_HEIGHT = 69.
   */
  private static final int TANK_X = 71, TANK_TOP = 17, TANK_WIDTH = 34, TANK_HEIGHT = 52;
  private static final int MODE_X = 151, MODE_Y = 34, MODE_SIZE = 18;

  public GUIMachineGiantTank(ContainerMachineGiantTank menu, Inventory playerInventory, Component title) {
    super(menu, playerInventory, title, 176, 166);
  }

  @Override
  public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0f, 0f, imageWidth, imageHeight, 256, 256);

    TileEntityMachineGiantTank tank = menu.getTank();
    if (tank == null) return;
    // Clamping to 0..3 keeps the icon source inside the four 18-pixel icons stacked at u=176; mode
    // 2 reads from v=36.
    int mode = Math.max(0, Math.min(3, tank.mode));
    GuiDraw.blit(graphics, TEXTURE, leftPos + MODE_X, topPos + MODE_Y, 176f, mode * (float) MODE_SIZE, MODE_SIZE, MODE_SIZE, 256, 256);
    ProductionGui.drawTank(graphics, tank.tankNew, leftPos + TANK_X, topPos + TANK_TOP + TANK_HEIGHT, TANK_WIDTH, TANK_HEIGHT);
  }

  @Override
  protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
    GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
  }

  @Override
  protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    TileEntityMachineGiantTank tank = menu.getTank();
    if (tank == null) return;
    if (in(TANK_X, TANK_TOP, TANK_WIDTH, TANK_HEIGHT, mouseX, mouseY)) {
      GuiDraw.tooltip(graphics, font, GuiUtil.tankTooltip(tank.tankNew), Optional.empty(), mouseX, mouseY);
    }
  }

  @Override
  protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
    // in() treats the top edge as exclusive, so the extra pixel makes the hit rows 35 < my <= 53
    // relative to topPos.
    if (in(MODE_X, MODE_Y + 1, MODE_SIZE, MODE_SIZE, event.x(), event.y())) {
      GuiUtil.playClickSound();
      Minecraft mc = Minecraft.getInstance();
      // If the client has no game mode, nothing is sent and the click is reported as unhandled.
      if (mc.gameMode != null) {
        mc.gameMode.handleInventoryButtonClick(menu.containerId, 0);
        return true;
      }
    }
    return false;
  }

  /**
   * This hit test works in GUI-relative coordinates: the left edge is inclusive, the right
   * exclusive, the top exclusive and the bottom inclusive. For x=151, w=18 a relative x of 168.5
   * hits and 169 does not.
   */
  private boolean in(int x, int y, int w, int h, double mouseX, double mouseY) {
    double mx = mouseX - leftPos;
    double my = mouseY - topPos;
    return x <= mx && x + w > mx && y < my && y + h >= my;
  }
}
