package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.util.BobMathUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * One {@link FluidTankNTM} tank's GUI presentation: the visible level the tank renders,
 * its tint, and its tooltip. The level is computed from the slot height passed in.
 */
public final class TankDisplay {
    private TankDisplay() {}

    /**
     * One blittable region, tinted with {@link #tint}. {@code bottom} is one past the last row.
     */
    public record Fill(int x, int top, int width, int bottom, int tint) {}

    /**
     * The visible fill level of {@code tank} drawn at {@code x,top} within a slot {@code height}
     * tall and {@code width} wide, or {@code null} when nothing would be visible.
     * Scales fill/max over the slot height.
     */
    public static Fill visibleFill(FluidTankNTM tank, int x, int top, int width, int height) {
        int max = tank.getMaxFill();
        // Integer division rounds down, so a 1 mB fill in a 16000 mB tank with a 52 px slot gives
        // 0 and hides the fill; a non-positive max also gives 0.
        int h = max <= 0 ? 0 : tank.getFill() * height / max;
        if (h <= 0) return null;
        // The fill is anchored to the slot bottom, e.g. top 10, height 52, h 13 gives rows 49..61
        // with bottom 62.
        return new Fill(x, top + height - h, width, top + height, tint(tank));
    }

    /** Opaque tint for the tank's fluid. */
    public static int tint(FluidTankNTM tank) {
        // The alpha byte is forced to full and only the low 24 bits of the fluid tint are kept, so
        // any alpha in the fluid tint is dropped.
        return 0xFF000000 | tank.getTankType().getTint() & 0xFFFFFF;
    }

    /**
     * The tank's tooltip lines - fluid name, fill/max, the pressure warning when pressurised, then
     * whatever the fluid type's {@code addInfo} contributes.
     */
    public static List<Component> tooltip(FluidTankNTM tank) {
        List<Component> lines = new ArrayList<>();
        lines.add(tank.getTankType().getDisplayName());
        lines.add(Component.literal(tank.getFill() + "/" + tank.getMaxFill() + "mB"));
        // Pressure warning, the second line blinking between red shades.
        if (tank.getPressure() != 0) {
            lines.add(Component.literal("Pressure: " + tank.getPressure() + " PU").withStyle(ChatFormatting.RED));
            lines.add(Component.literal("Pressurized, use compressor!")
                    .withStyle(BobMathUtil.getBlink() ? ChatFormatting.RED : ChatFormatting.DARK_RED));
        }
        // Fluid-specific lines always come after the fill and pressure lines.
        tank.getTankType().addInfo(lines);
        return lines;
    }
}
