/*
 * Shared helpers for the RBMK panel renderers: a facing-to-yaw table, a per-channel colour dimmer,
 * and a label drawer that shrinks text so it fits a given width.
 */
package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import net.minecraft.client.gui.Font;
import net.minecraft.core.Direction;
import net.minecraft.util.FormattedCharSequence;

final class RBMKPanelRenderers {

    private RBMKPanelRenderers() {}

    /**
     * EAST, UP and DOWN all fall through to 0°.
     */
    static float yaw(Direction facing) {
        return switch (facing) {
            case NORTH -> 90f;
            case WEST -> 180f;
            case SOUTH -> 270f;
            default -> 0f;
        };
    }

    /**
     * Each channel is multiplied and then truncated, and alpha is forced opaque. For example,
     * 0x808080 at 0.5 becomes 0xFF404040.
     */
    static int scaled(int rgb, float mult) {
        int r = (int) (((rgb >> 16) & 0xFF) * mult);
        int g = (int) (((rgb >> 8) & 0xFF) * mult);
        int b = (int) ((rgb & 0xFF) * mult);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    static void label(SubmitSink sink, PoseStack pose, Font font,
            FormattedCharSequence text, float fit, int color, int light) {
        int width = font.width(text);
        // The scale is fit / width, capped at 0.0125, and the width is floored at 1 so empty text
        // cannot divide by zero. For example, width 100 and fit 0.5 give 0.005.
        float edge = Math.min(0.0125f, fit / Math.max(width, 1));
        // The negative y scale flips the font's downward-growing y so the glyphs stand upright.
        pose.scale(edge, -edge, edge);
        pose.mulPose(Axis.YP.rotationDegrees(90f));
        // The negative half-width and half-line-height offsets centre the text on the pose origin.
        sink.submitText(pose, font, -width / 2f, -font.lineHeight / 2f, text,
                false, Font.DisplayMode.NORMAL, light, color, 0);
    }
}
