/*
 * Draws a panel of reactor column readings to the right of the crosshair while the player looks at
 * an RBMK column, either directly or through model proxy blocks stacked above it. On each frame
 * after the GUI renders, it resolves the targeted block to a component block entity. It then
 * builds lines for heat, split flux and values that depend on the mode, and draws them under a
 * title and the component's display name. Nothing is drawn when the GUI is hidden, a screen is
 * open, no block is targeted, or the component's mode is 34 or above.
 */
package com.selnera;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "hbm", value = Dist.CLIENT)
public final class HbmRbmkDiagnosticHud {
    private HbmRbmkDiagnosticHud() {
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null || minecraft.options.hideGui || minecraft.screen != null
            || !(minecraft.hitResult instanceof BlockHitResult hit)) {
            return;
        }
        HbmRbmkComponentBlockEntity component = findColumn(minecraft, hit.getBlockPos());
        if (component == null || component.mode >= 34) {
            return;
        }
        List<String> lines = new ArrayList<>();
        lines.add("Температура: " + decimal(component.heat) + " °C");
        // Flux is split by fastFluxRatio: flux 200 with a ratio of 0.25 shows fast 50.0 and slow
        // 150.0.
        lines.add("Быстрый поток: " + decimal(component.flux * component.fastFluxRatio));
        lines.add("Медленный поток: " + decimal(component.flux * (1.0D - component.fastFluxRatio)));
        if (component.isFuel()) {
            lines.add("Стержень: " + (component.getItem(0).isEmpty() ? "нет" : component.getItem(0).getHoverName().getString()));
            // depletion is divided by 10 for the percentage, so 455 shows as 45.5%.
            lines.add("Выгорание: " + decimal(component.depletion / 10.0D) + "%");
            lines.add("Ксенон: " + decimal(component.xenon) + "%");
            lines.add("Сердечник / оболочка: " + decimal(component.coreHeat) + " / " + decimal(component.hullHeat) + " °C");
        } else if (component.mode == 1 || component.mode >= 23 && component.mode <= 26) {
            // Rod levels are fractions scaled by 100 for display, so 0.75 shows 75.0%.
            lines.add("Положение стержня: " + decimal(component.rodLevel * 100.0D) + "%");
            lines.add("Цель: " + decimal(component.rodTargetLevel * 100.0D) + "%");
        } else if (component.mode == 2) {
            lines.add("Вода: " + component.water + " mB");
            lines.add("Пар: " + component.steam + " mB");
        }
        // The ReaSim line is added for any column type whenever the game rule is on.
        if (minecraft.level.getGameRules().getBoolean(HbmRbmkRules.REASIM_BOILERS)) {
            lines.add("ReaSim вода / пар: " + component.reasimWater + " / " + component.reasimSteam + " mB");
        }

        GuiGraphics graphics = event.getGuiGraphics();
        // The panel starts 8 pixels right of and 20 pixels above the screen centre, and each
        // following line steps 10 pixels down.
        int x = graphics.guiWidth() / 2 + 8;
        int y = graphics.guiHeight() / 2 - 20;
        graphics.drawString(minecraft.font, "Dump of Ordered Data Diagnostic (DODD)", x, y, 0xFF55FF55, true);
        graphics.drawString(minecraft.font, component.getDisplayName(), x, y + 10, 0xFFFFFF55, true);
        y += 20;
        for (String line : lines) {
            graphics.drawString(minecraft.font, line, x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }

    // Resolves the column either directly or by walking down through model proxy blocks
    private static HbmRbmkComponentBlockEntity findColumn(Minecraft minecraft, BlockPos pos) {
        if (minecraft.level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity component) {
            return component;
        }
        if (!minecraft.level.getBlockState(pos).is(HbmMachines.MODEL_PROXY.get())) {
            return null;
        }
        // Walks down at most 5 blocks and stops at the first block that is neither an accepted
        // column nor another proxy.
        for (int depth = 1; depth <= 5; depth++) {
            BlockPos base = pos.below(depth);
            // Below a proxy, a mode of 34 or more is rejected here; direct hits are filtered in
            // render instead.
            if (minecraft.level.getBlockEntity(base) instanceof HbmRbmkComponentBlockEntity component && component.mode < 34) {
                return component;
            }
            if (!minecraft.level.getBlockState(base).is(HbmMachines.MODEL_PROXY.get())) {
                break;
            }
        }
        return null;
    }

    private static String decimal(double value) {
        // Locale.ROOT keeps a dot as the decimal separator, so 12.345 becomes 12.3.
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
