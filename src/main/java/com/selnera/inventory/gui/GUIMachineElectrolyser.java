/*
 * Draws the electrolyser screen in one of two layouts, chosen each frame by menu.isMetal(): metal
 * mode shows two molten-material stacks, a vertical progress bar and one tank, while fluid mode
 * shows a downward progress bar and three tanks. Both modes share the power bar, the power lamp
 * and the energy tooltip. Clicking the mode button sends an inventory button id to the server. The
 * screen then switches texture and layout only once isMetal() reports the new mode.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineElectrolyser;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.material.Mats;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;

import dev.golem.core.Ids;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class GUIMachineElectrolyser extends CompatContainerScreen<ContainerMachineElectrolyser> implements IUpgradeInfoProviderSource {
    private static final Identifier FLUID_TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_electrolyser_fluid.png");
    private static final Identifier METAL_TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_electrolyser_metal.png");

    public GUIMachineElectrolyser(ContainerMachineElectrolyser menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title, 210, 204); }
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        var texture = menu.isMetal() ? METAL_TEXTURE : FLUID_TEXTURE;
        GuiDraw.blit(g, texture, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachineElectrolyser te = menu.getElectrolyser(); if (te == null) return;
        // The long arithmetic keeps power * 89 from overflowing int. For example, 10,000,000 power
        // gives 44 pixels. The bar rises from y 107, and its source v of 89 - power lines up the
        // bar's top with the fill level.
        int power = (int) (te.power * 89L / 20_000_000L); if (power > 0) GuiDraw.blit(g, texture, leftPos + 186, topPos + 107 - power, 210, 89 - power, 16, power, 256, 256);
        if (menu.isMetal()) {
            // Metal mode lights the power lamp when stored power reaches usageMetal; fluid mode
            // below uses usageFluid.
            if (te.power >= te.usageMetal) GuiDraw.blit(g, texture, leftPos + 190, topPos + 4, 226, 25, 9, 12, 256, 256);
            drawMaterial(g, te.leftStack, 58); drawMaterial(g, te.rightStack, 96);
            // The duration guard avoids dividing by zero. Progress 50 of a 100-tick duration gives
            // 13 of 26 pixels, growing upward from y 71.
            int progress = te.metalDuration <= 0 ? 0 : te.progressMetal * 26 / te.metalDuration; if (progress > 0) GuiDraw.blit(g, texture, leftPos + 7, topPos + 71 - progress, 226, 25 - progress, 22, progress, 256, 256);
            drawTank(g, te.tanks[3], 36, 18);
        } else {
            if (te.power >= te.usageFluid) GuiDraw.blit(g, texture, leftPos + 190, topPos + 4, 226, 40, 9, 12, 256, 256);
            // Here the bar grows downward from y 26. Progress 30 of 60 gives 20 of 41 pixels.
            int progress = te.fluidDuration <= 0 ? 0 : te.progressFluid * 41 / te.fluidDuration; if (progress > 0) GuiDraw.blit(g, texture, leftPos + 62, topPos + 26, 226, 0, 12, progress, 256, 256);
            drawTank(g, te.tanks[0], 42, 18); drawTank(g, te.tanks[1], 96, 18); drawTank(g, te.tanks[2], 116, 18);
        }
    }
    private void drawMaterial(GuiGraphicsExtractor g, Mats.@Nullable MaterialStack material, int x) {
        // The height scales amount to 42 pixels against 1152. An amount of 576 gives 21 pixels,
        // and any amount under 28 rounds to 0 and draws nothing.
        if (material == null) return; int height = material.amount * 42 / 1152; if (height <= 0) return;
        // Because & binds tighter than |, the material's colour keeps its low 24 bits and gets
        // full alpha, so the tint is opaque.
        GuiDraw.blit(g, METAL_TEXTURE, leftPos + x, topPos + 60 - height, 210, 131 - height, 34, height, 256, 256, 0xff000000 | material.material.moltenColor & 0xffffff);
    }
    /**
     * The tank y passed is the lower edge, 52 below the given top y.
     */
    private void drawTank(GuiGraphicsExtractor g, FluidTankNTM tank, int x, int y) { GuiUtil.tank(g, tank, leftPos + x, topPos + y + 52, 16, 52); }
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) { GuiDraw.text(g, font, title, 89 - font.width(title) / 2, 7, 0xffffffff, false); GuiDraw.text(g, font, playerInventoryTitle, 8, imageHeight - 94, 0xFF404040, false); }
    protected void extractOwnTooltip(GuiGraphicsExtractor g, int mx, int my) {
        TileEntityMachineElectrolyser te = menu.getElectrolyser(); if (te == null) return;
        // The energy area is checked first and returns, so it wins over any other area.
        if (GuiUtil.hover(mx, my, leftPos + 186, topPos + 18, 16, 89)) { GuiUtil.tooltip(g, font, GuiUtil.energyTooltip(te.power, 20_000_000L), mx, my); return; }
        if (menu.isMetal()) {
            if (GuiUtil.hover(mx, my, leftPos + 36, topPos + 18, 16, 52)) GuiUtil.tooltip(g, font, GuiUtil.tankTooltip(te.tanks[3]), mx, my);
            else if (GuiUtil.hover(mx, my, leftPos + 58, topPos + 18, 34, 42)) materialTooltip(g, te.leftStack, mx, my);
            else if (GuiUtil.hover(mx, my, leftPos + 96, topPos + 18, 34, 42)) materialTooltip(g, te.rightStack, mx, my);
        } else {
            // These are separate ifs, but their x ranges (42–58, 96–112, 116–132) do not overlap,
            // so at most one tooltip shows.
            if (GuiUtil.hover(mx, my, leftPos + 42, topPos + 18, 16, 52)) GuiUtil.tooltip(g, font, GuiUtil.tankTooltip(te.tanks[0]), mx, my);
            if (GuiUtil.hover(mx, my, leftPos + 96, topPos + 18, 16, 52)) GuiUtil.tooltip(g, font, GuiUtil.tankTooltip(te.tanks[1]), mx, my);
            if (GuiUtil.hover(mx, my, leftPos + 116, topPos + 18, 16, 52)) GuiUtil.tooltip(g, font, GuiUtil.tankTooltip(te.tanks[2]), mx, my);
        }
    }
    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // When gameMode is null, the click is not handled and the method returns false.
        var mc = Minecraft.getInstance();
        // Mode switch button: tells the server which mode to switch to
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 8, topPos + 82, 54, 12) && mc.gameMode != null) { GuiUtil.playClickSound(); mc.gameMode.handleInventoryButtonClick(menu.containerId, menu.isMetal() ? 0 : 1); return true; }
        return false;
    }
    private void materialTooltip(GuiGraphicsExtractor g, Mats.@Nullable MaterialStack stack, int x, int y) {
        // The Shift key state is read while the tooltip is drawn, so holding Shift changes the
        // amount format live.
        GuiDraw.tooltip(g, font, stack == null ? List.of(Component.literal("Empty").withStyle(ChatFormatting.RED)) : List.of(Component.literal(stack.material.getDisplayName() + ": " + Mats.formatAmount(stack.amount, KeyMappings.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT))).withStyle(ChatFormatting.YELLOW)), Optional.empty(), x, y);
    }
    /**
     * Returns the menu's electrolyser, which may be null, as the null checks in the other methods
     * show.
     */
    @Override public IUpgradeInfoProvider getUpgradeInfoProvider() { return menu.getElectrolyser(); }
}
