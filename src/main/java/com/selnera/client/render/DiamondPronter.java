package com.selnera.client.render;

import com.selnera.inventory.fluid.FluidHazard;
import com.selnera.inventory.fluid.HazardSymbol;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draws a fluid's hazard diamond, one block across, on the plane x = 0 facing +X: health on the
 * left, flammability on top, reactivity on the right and the special symbol at the bottom.
 */
public final class DiamondPronter {

    private static final RenderType DIAMOND = CompatRenderTypes.entityCutout(Ids.of("hbm", "textures/models/misc/danger_diamond.png"));
    private static final Identifier SYMBOLS = Ids.of("hbm", "textures/models/misc/danger_diamond_symbols.png");
    /** The symbol texture is 256 pixels square with cells 59 pixels wide. */
    private static final float SHEET = 256F, CELL = 59F;
    private static final int FULL_BRIGHT = 0xF000F0;

    private DiamondPronter() {}

    public static void pront(PoseStack pose, SubmitSink sink, FluidHazard hazard) {
        sink.submitCustomGeometry(pose, DIAMOND, (entry, buffer) -> quad(buffer, entry, 0.5F, 0F, 0F, 1F, 1F));
        digit(pose, sink, hazard.poison(), 0.25F, 0F);
        digit(pose, sink, hazard.flammability(), 0F, 0.25F);
        digit(pose, sink, hazard.reactivity(), -0.25F, 0F);
        HazardSymbol symbol = hazard.symbol();
        if (symbol == HazardSymbol.NONE) return;
        pose.pushPose();
        pose.translate(0.001F, -0.25F, 0F);
        sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutout(SYMBOLS), (entry, buffer) -> quad(buffer, entry, 0.125F,
                symbol.cellX / SHEET, symbol.cellY / SHEET, (symbol.cellX + CELL) / SHEET, (symbol.cellY + CELL) / SHEET));
        pose.popPose();
    }

    /** A rating as a black digit centred at (z, y) across the diamond. */
    private static void digit(PoseStack pose, SubmitSink sink, int rating, float z, float y) {
        Font font = Minecraft.getInstance().font;
        String text = Integer.toString(rating);
        pose.pushPose();
        pose.translate(0.002F, y, z);
        pose.mulPose(Axis.YP.rotationDegrees(90F));
        pose.scale(0.02F, -0.02F, 0.02F);
        sink.submitText(pose, font, -font.width(text) / 2F, -4F, FormattedCharSequence.forward(text, Style.EMPTY), false,
                Font.DisplayMode.POLYGON_OFFSET, FULL_BRIGHT, 0xFF000000, 0);
        pose.popPose();
    }

    /** A square of half-width {@code half} on the plane x = 0, facing +X, over the UV box given; +Z is its left. */
    private static void quad(VertexConsumer buffer, PoseStack.Pose entry, float half, float u0, float v0, float u1, float v1) {
        float[][] corners = {{half, half, u0, v0}, {half, -half, u0, v1}, {-half, -half, u1, v1}, {-half, half, u1, v0}};
        for (float[] c : corners) {
            buffer.addVertex(entry, 0F, c[1], c[0]).setColor(0xFFFFFFFF).setUv(c[2], c[3])
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(FULL_BRIGHT).setNormal(entry, 1F, 0F, 0F);
        }
    }
}
