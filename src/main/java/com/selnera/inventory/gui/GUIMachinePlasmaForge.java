/*
 * Draws the plasma forge screen each frame from the forge tile entity the container holds: the
 * background, power and progress bars, two status LEDs, the recipe icon, two needle gauges, the
 * input tank and faded previews of recipe inputs still missing from their slots. Tooltips depend
 * on which region of the screen the mouse is over, tested in a fixed else-if order so only the
 * first match is shown. Clicking the recipe square opens a recipe selector built from the forge
 * position, its current recipe and the blueprint pool of forge item slot 1. The drawing, tooltip
 * and click paths all do nothing when the container has no forge.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachinePlasmaForge;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.PlasmaForgeRecipe;
import com.selnera.inventory.recipes.PlasmaForgeRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class GUIMachinePlasmaForge extends CompatContainerScreen<ContainerMachinePlasmaForge> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/reactors/gui_fusion_plasmaforge.png");

    private static final int RECIPE_X = 7;
    private static final int RECIPE_Y = 80;
    private static final int RECIPE_SIZE = 18;

    public GUIMachinePlasmaForge(ContainerMachinePlasmaForge menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 244);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = leftPos;
        int y = topPos;
        GuiDraw.blit(graphics, TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 256, 256);

        TileEntityFusionPlasmaForge forge = menu.getForge();
        if(forge == null) return;

        // Power bar.
        int p = forge.maxPower <= 0 ? 0 : (int) Math.min(62, forge.power * 62 / forge.maxPower);
        // p scales stored power onto the 62-pixel bar, capped at 62, so 500 of 1000 gives 31; a
        // zero maxPower gives 0 instead of dividing.
        if(p > 0) {
            // The source row 62 - p takes the bottom p rows of the full-bar sprite, and the screen
            // y moves up by p, so the bar grows upward from y + 80.
            GuiDraw.blit(graphics, TEXTURE, x + 152, y + 80 - p, 176, 62 - p, 16, p, 256, 256);
        }

        // Progress bar.
        if(forge.plasmaModule.progress > 0) {
            // progress is a fraction scaled to 70 pixels and rounded up, so 0.5 gives 35 and any
            // positive progress shows at least one pixel.
            int w = (int) Math.ceil(70 * forge.plasmaModule.progress);
            GuiDraw.blit(graphics, TEXTURE, x + 62, y + 81, 176, 62, w, 16, 256, 256);
        }

        GenericRecipe recipe = forge.plasmaModule.getRecipe();
        PlasmaForgeRecipe plasmaRecipe = recipe instanceof PlasmaForgeRecipe pfr ? pfr : null;

        // Both LEDs take texture column 195 after processing; otherwise, with a recipe, the left
        // one takes 192 and the right one only when stored power covers recipe.power; with no
        // recipe both stay as the background.
        if(forge.didProcess) {
            led(graphics, x + 51, y + 76, 195);
            led(graphics, x + 56, y + 76, 195);
        } else if(recipe != null) {
            led(graphics, x + 51, y + 76, 192);
            if(forge.power >= recipe.power) led(graphics, x + 56, y + 76, 192);
        }

        // Recipe template / selector.
        GuiDraw.item(graphics, recipe == null ? new ItemStack(ModItems.template_folder.get()) : recipe.getIcon(),
            x + RECIPE_X + 1, y + RECIPE_Y + 1);

        // Two gauges + the input tank.
        drawGauge(graphics, x + 34, y + 124, plasmaRecipe);
        // The second gauge shows booster as a fraction of maxBooster.
        drawGauge(graphics, x + 70, y + 124, forge.booster, forge.maxBooster);
        drawTank(graphics, forge.inputTank, x + 80, y + 18);

        // Ghost items — greyed out item in empty recipe slot.
        if(recipe != null && recipe.inputItem != null) {
            // Recipe input i maps to menu slot 3 + i, for at most 12 inputs.
            for(int i = 0; i < Math.min(recipe.inputItem.length, 12); i++) {
                Slot slot = menu.slots.get(3 + i);
                if(!slot.hasItem()) {
                    int sx = slot.x;
                    int sy = slot.y;
                    GuiDraw.item(graphics, recipe.inputItem[i].getCyclingDisplayStack(), x + sx, y + sy);
                    // The screen background patch under the slot is blitted over the item at half
                    // alpha to fade it; slot coordinates serve as the texture UV because the
                    // background is drawn 1:1 from texture origin.
                    GuiDraw.blit(graphics, TEXTURE, x + sx, y + sy, sx, sy, 16, 16, 256, 256, 0x80FFFFFF);
                }
            }
        }
    }

    /**
     * Each LED is a 3x6 sprite from texture row 0 at column u.
     */
    private void led(GuiGraphicsExtractor graphics, int x, int y, int u) {
        GuiDraw.blit(graphics, TEXTURE, x, y, u, 0, 3, 6, 256, 256);
    }

    // ---- Gauges ----

    private void drawGauge(GuiGraphicsExtractor graphics, int x, int y, PlasmaForgeRecipe recipe) {
        // Energy over ignitionTemp is capped at 1.5 and divided by 1.5, so full deflection means
        // 150% of ignition; energy 1000 against ignition 1000 gives about 0.667. No plasma recipe,
        // or ignitionTemp of 0 or less, gives 0.
        double progress = (recipe == null || recipe.ignitionTemp <= 0)
            ? 0 : Math.min((double) forgeEnergy() / recipe.ignitionTemp, 1.5) / 1.5;
        drawNeedle(graphics, x, y, progress, 0xFFA00000);
    }

    private void drawGauge(GuiGraphicsExtractor graphics, int x, int y, int value, int max) {
        // A max of 0 or less gives 0 instead of dividing by zero.
        drawNeedle(graphics, x, y, max <= 0 ? 0 : (double) value / max, 0xFFA00000);
    }

    /**
     * Returns the forge's synced plasma energy, or 0 when the container has no forge.
     */
    private long forgeEnergy() {
        TileEntityFusionPlasmaForge forge = menu.getForge();
        return forge == null ? 0 : forge.plasmaEnergySync;
    }

    /** Draws a rotated needle with a black outline, filled row by row. */
    private static void drawNeedle(GuiGraphicsExtractor graphics, int x, int y, double progress, int color) {
        // The clamped progress sweeps 270 degrees, from 45 at 0 to 315 at 1. The 0.125 scale
        // shrinks fillNeedle's eight-times-larger coordinates back to pixels.
        progress = Math.max(0, Math.min(1, progress));
        GuiDraw.pushMatrix(graphics);
        GuiDraw.translate(graphics, x, y);
        GuiDraw.rotate(graphics, (float) Math.toRadians(progress * 270 + 45));
        GuiDraw.scale(graphics, 0.125f, 0.125f);
        // The outline is drawn at 1.5 times size first, so the coloured needle drawn after it sits
        // inside a black border.
        fillNeedle(graphics, 1.5, 0xFF000000);
        fillNeedle(graphics, 1.0, color);
        // Popping the matrix keeps the rotation and scale out of later drawing.
        GuiDraw.popMatrix(graphics);
    }

    /**
     * Fills a tapered shape along local +y one row at a time, from row -b to row l, with a
     * half-width shrinking linearly from r at -b to 0 at l. For m = 1: l = 40, b = 16 and r = 8,
     * so row 0 has half-width round(8 * 40 / 56) = 6, and the 56 rows become 7 pixels after
     * scaling.
     */
    private static void fillNeedle(GuiGraphicsExtractor graphics, double m, int color) {
        double l = 5.0 * m * 8;
        double b = 2.0 * m * 8;
        double r = 1.0 * m * 8;
        double len = l + b;
        for(int row = (int) Math.round(-b); row < (int) Math.round(l); row++) {
            int hw = (int) Math.round(r * (l - row) / len);
            if(hw > 0) graphics.fill(-hw, row, hw, row + 1, color);
        }
    }

    // ---- Tanks ----

    private void drawTank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int y) {
        // Fill scales to the 52-pixel tank, so 4000 of 16000 gives 13; an empty or zero-capacity
        // tank draws nothing.
        int max = tank.getMaxFill();
        int height = max <= 0 ? 0 : tank.getFill() * 52 / max;
        if(height <= 0) return;

        int bottom = y + 52;
        int top = bottom - height;
        // The fluid's RGB tint is forced fully opaque.
        int tint = 0xFF000000 | (tank.getTankType().getTint() & 0xFFFFFF);
        Identifier fluidTexture = tank.getTankType().getTexture();

        // When the fluid texture exists, 16-pixel tiles stack upward from the bottom until one
        // reaches top, and the scissor trims the overhang. A height of 13 draws one tile and shows
        // its lower 13 rows. A missing texture falls back to a solid tint fill.
        if(Minecraft.getInstance().getResourceManager().getResource(fluidTexture).isPresent()) {
            graphics.enableScissor(x, top, x + 16, bottom);
            for(int tileY = bottom - 16; tileY > top - 16; tileY -= 16) {
                GuiDraw.blit(graphics, fluidTexture, x, tileY, 0, 0, 16, 16, 16, 16, tint);
            }
            graphics.disableScissor();
        } else {
            GuiDraw.fill(graphics, x, top, x + 16, bottom, tint);
        }
    }

    // ---- Labels, tooltips ----

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred on x = 70 rather than on the full width.
        GuiDraw.text(graphics, font, title, 70 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 94, 0xFF404040, false);
    }

    /**
     * Regions are relative to the screen origin through isHovering; the power region 152,18,16,62
     * covers the bar ending at y 80.
     */
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityFusionPlasmaForge forge = menu.getForge();
        if(forge == null) return;
        GenericRecipe recipe = forge.plasmaModule.getRecipe();

        if(isHovering(152, 18, 16, 62, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.energyTooltip(forge.power, forge.maxPower),
                Optional.empty(), mouseX, mouseY);
        } else if(isHovering(RECIPE_X, RECIPE_Y, RECIPE_SIZE, RECIPE_SIZE, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, recipe == null
                ? List.of(Component.translatable("gui.recipe.setRecipe").withStyle(ChatFormatting.YELLOW))
                : recipe.print(), Optional.empty(), mouseX, mouseY);
        } else if(isHovering(80, 18, 16, 52, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, font, GuiUtil.tankTooltip(forge.inputTank), Optional.empty(), mouseX, mouseY);
        } else if(isHovering(25, 115, 18, 18, mouseX, mouseY)) {
            // The ignition tooltip compares synced energy with the recipe's ignition temperature;
            // without a plasma recipe it shows a fixed zero pair.
            PlasmaForgeRecipe plasma = recipe instanceof PlasmaForgeRecipe pfr ? pfr : null;
            Component ignition = plasma == null ? Component.literal("0TU / 0TU")
                : Component.literal("-> ").withStyle(ChatFormatting.GREEN)
                    .append(Component.literal(Library.getShortNumber(forge.plasmaEnergySync) + "TU / "
                        + Library.getShortNumber(plasma.ignitionTemp) + "TU"));
            GuiDraw.tooltip(graphics, font, List.of(ignition), Optional.empty(), mouseX, mouseY);
        } else if(isHovering(98, 116, 16, 16, mouseX, mouseY)
            && !menu.getSlot(2).hasItem() && menu.getCarried().isEmpty()) {
            drawBoosterTooltip(graphics, forge, mouseX, mouseY);
        }
    }

    /** Tooltip for the empty booster slot listing all accepted boosters, cycling the highlighted one each second. */
    private void drawBoosterTooltip(GuiGraphicsExtractor graphics, TileEntityFusionPlasmaForge forge, int mouseX, int mouseY) {
        List<ItemStack> boosters = TileEntityFusionPlasmaForge.getBoosterDisplayStacks();
        // Returns early on an empty list, which also keeps the modulo below from dividing by zero.
        if(boosters.isEmpty()) return;
        
        // The clock modulo 1000 ms times the count, divided by 1000, advances the index once a
        // second and wraps; with 3 boosters, 2500 ms into the cycle gives index 2.
        int dispIndex = (int) ((System.currentTimeMillis() % (1000L * boosters.size())) / 1000L);
        ItemStack currentBooster = boosters.get(dispIndex);
        
        List<List<ItemStack>> rows = new ArrayList<>();
        // Under 10 boosters use one row; 10 to 23 split in half, with an odd extra going to the
        // second row (11 gives 5 and 6); 24 or more split at rounded-up thirds (25 gives 9, 8 and
        // 8).
        if(boosters.size() < 10) {
            rows.add(boosters);
        } else if(boosters.size() < 24) {
            int half = boosters.size() / 2;
            rows.add(boosters.subList(0, half));
            rows.add(boosters.subList(half, boosters.size()));
        } else {
            int p1 = (int) Math.ceil(boosters.size() / 3.0);
            int p2 = (int) Math.ceil((boosters.size() / 3.0) * 2.0);
            rows.add(boosters.subList(0, p1));
            rows.add(boosters.subList(p1, p2));
            rows.add(boosters.subList(p2, boosters.size()));
        }
        
        String title = "Booster Isotope:";
        String boosterName = currentBooster.getHoverName().getString();
        
        // Width is the widest of the title, the name and any row at 18 pixels per item. Height is
        // 12 for the title line, 18 per row and 8 for the name line.
        int w = Math.max(font.width(title), font.width(boosterName));
        for(List<ItemStack> row : rows) {
            w = Math.max(w, row.size() * 18);
        }
        
        int h = 8 + 12 + rows.size() * 18;
        int x = mouseX + 12;
        int y = mouseY - 12;
        
        // The box flips to the left of the cursor if it would pass the right edge, and is pulled
        // up if it would pass the bottom.
        if(x + w > this.width) x = x - 28 - w;
        if(y + h + 6 > this.height) y = this.height - h - 6;
        
        GuiDraw.nextStratum(graphics);

        int bgColor = 0xF0100010;
        // Five fills form the background: one central rectangle plus one-pixel strips on each
        // side, which leaves the corners cut.
        graphics.fill(x - 3, y - 4, x + w + 3, y - 3, bgColor);
        graphics.fill(x - 3, y + h + 3, x + w + 3, y + h + 4, bgColor);
        graphics.fill(x - 3, y - 3, x + w + 3, y + h + 3, bgColor);
        graphics.fill(x - 4, y - 3, x - 3, y + h + 3, bgColor);
        graphics.fill(x + w + 3, y - 3, x + w + 4, y + h + 3, bgColor);
        
        int borderStart = 0x505000FF;
        // Masking with 0xFEFEFE before shifting halves each colour channel without bits spilling
        // into the next and keeps alpha, so 0x505000FF becomes 0x5028007F; only the bottom edge
        // uses it.
        int borderEnd = ((borderStart & 0xFEFEFE) >> 1) | (borderStart & 0xFF000000);
        graphics.fill(x - 3, y - 2, x - 2, y + h + 2, borderStart);
        graphics.fill(x + w + 2, y - 2, x + w + 3, y + h + 2, borderStart);
        graphics.fill(x - 3, y - 3, x + w + 3, y - 2, borderStart);
        graphics.fill(x - 3, y + h + 2, x + w + 3, y + h + 3, borderEnd);
        
        GuiDraw.text(graphics, font, title, x, y, 0xFFFFFFFF, true);
        
        int curY = y + 12;
        int currentCount = 0;
        
        for(List<ItemStack> row : rows) {
            for(int c = 0; c < row.size(); c++) {
                // currentCount runs across all rows, so it matches dispIndex in flat list order.
                // The highlighted cell gets an 18-pixel red frame and a grey 16-pixel fill before
                // its item is drawn on top.
                if(currentCount == dispIndex) {
                    graphics.fill(x + c * 18 - 1, curY - 1, x + c * 18 + 17, curY + 17, 0xFFFF0000);
                    graphics.fill(x + c * 18, curY, x + c * 18 + 16, curY + 16, 0xFF808080);
                }
                GuiDraw.item(graphics, row.get(c), x + c * 18, curY);
                currentCount++;
            }
            curY += 18;
        }
        
        // curY has moved past the last row, so the name sits below the grid.
        GuiDraw.text(graphics, font, boosterName, x, curY, 0xFFFFFFFF, true);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityFusionPlasmaForge forge = menu.getForge();
        // The click is tested against the same recipe square the tooltip uses and consumed with
        // true; other clicks return false.
        if(forge != null && isHovering(RECIPE_X, RECIPE_Y, RECIPE_SIZE, RECIPE_SIZE, event.x(), event.y())) {
            GUIScreenRecipeSelector.openSelector(PlasmaForgeRecipes.INSTANCE, forge.getBlockPos(),
                forge.plasmaModule.recipe, 0, ItemBlueprints.grabPool(forge.getItem(1)), this);
            return true;
        }
        return false;
    }
}
