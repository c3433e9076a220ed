/*
 * Renders a Numitron panel holding two display units, one above the other. extract copies each
 * unit's active flag, digit mask, formatted 7-character value and optional label into State, along
 * with a yaw taken from the panel's facing. The declared part tree draws the model for each active
 * unit. submitUndeclared then repeats the same placement by hand (centre the block, turn by yaw,
 * move each unit by 0.25 in x and ±0.25 in y) to draw glowing digit quads from the lights texture
 * and the label text. Both paths must keep the same offsets, or the digits drift off the model.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron;
import com.selnera.util.BobMathUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/** The Numitron renderer: the model under the panel's yaw for each active unit, plus its digit and label readouts. */
public final class RBMKNumitronRenderer extends GemBER<BlockEntityRBMKNumitron, RBMKNumitronRenderer.State> {

    static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/rbmk/numitron.obj"));
    static final String TEXTURE = Ids.of("hbm", "textures/models/network/numitron.png").toString();
    private static final Identifier LIGHTS = Ids.of("hbm", "textures/models/network/numitron_lights.png");

    /**
     * The font is taken once, when the renderer is built, from the client instance.
     */
    private final Font font = Minecraft.getInstance().font;

    @Override
    protected void setup(Gem.Model<State> declaration) {
        Surface skin = Surface.solid(TEXTURE);
        Gem.Part<State> panel = declaration.offScreen().joint()
                .translate(0.5F, 0, 0.5F).angle(Gem.Axes.Y, state -> state.yaw);
        for (int i = 0; i < 2; i++) {
            // A copy of the loop index, so each visibility lambda captures its own unit.
            int unit = i;
            // Unit 0 sits at y +0.25 and unit 1 at y -0.25 relative to the panel joint.
            panel.joint().visibleIf(state -> state.active[unit])
                    .translate(0.25F, (i * -0.5F + 0.25F), 0)
                    .child(MODEL.all(), skin);
        }
    }

    public static final class State extends CompatRenderState {

        /**
         * Each array has two slots, one per display unit, indexed the same way as be.displays.
         */
        final boolean[] active = new boolean[2];
        final long[] digits = new long[2];
        final String[] value = { "", "" };
        final FormattedCharSequence[] label = new FormattedCharSequence[2];
        float yaw;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKNumitron be, State state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = RBMKPanelRenderers.yaw(be.getBlockState().getValue(RBMKMiniPanelBase.FACING));
        for (int i = 0; i < 2; i++) {
            BlockEntityRBMKNumitron.DisplayUnit unit = be.displays[i];
            state.active[i] = unit.active;
            state.digits[i] = unit.active_digits;
            state.value[i] = format(unit.value, unit.shorten_number, unit.leading_zeroes);
            // A null or empty label is stored as null, which tells submitUndeclared to skip label
            // drawing for that unit.
            state.label[i] = unit.label == null || unit.label.isEmpty()
                    ? null : Component.literal(unit.label).getVisualOrderText();
        }
    }

    /** 7 characters: shortened or clamped to -999999..9999999, then padded with zeroes or spaces. */
    static String format(long number, boolean shorten, boolean leadingZeroes) {
        // Without shortening, values are clamped to fit seven characters. For example, 12345678
        // becomes "9999999" and -5000000 becomes "-999999".
        String value = shorten ? BobMathUtil.getShortNumber(number)
                : number > 9_999_999 ? "9999999" : number < -999_999 ? "-999999" : Long.toString(number);
        // This branch pads on the left: a value of 7 or more characters is left as is, a positive
        // 123 with zeroes becomes "0000123", and -42 without zeroes becomes "    -42".
        if (value.length() >= 7 || value.charAt(0) != '-' || !leadingZeroes) {
            String fill = leadingZeroes ? "0" : " ";
            while (value.length() < 7) value = fill + value;
        } else {
            // For a negative value with zeroes, the sign stays first: -42 becomes "42", then
            // "000042", then "-000042".
            value = value.substring(1);
            while (value.length() < 6) value = "0" + value;
            value = "-" + value;
        }
        return value;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        // Same centre, yaw and per-unit offset as the joints declared in setup, so the digits land
        // on the model.
        pose.translate(0.5, 0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        for (int i = 0; i < 2; i++) {
            if (!state.active[i]) continue;
            pose.pushPose();
            pose.translate(0.25, (i * -0.5 + 0.25), 0);
            String value = state.value[i];
            long digits = state.digits[i];
            // value and digits are copied into locals so the lambda captures this unit's data and
            // not the loop index.
            sink.submitCustomGeometry(pose, CompatRenderTypes.flatCutoutDecal(LIGHTS),
                    (last, buffer) -> digits(last, buffer, value, digits));
            if (state.label[i] != null) {
                // The label sits 0.01 out from the face and 5/16 above the unit origin.
                pose.translate(0.01, 5 / 16F, 0);
                RBMKPanelRenderers.label(sink, pose, font, state.label[i], 0.75F, 0xFF00FF00, 0xF000F0);
            }
            pose.popPose();
        }
        pose.popPose();
    }

    /** Up to seven character quads from the lights texture, one per set bit of {@code activeDigits}. */
    private static void digits(PoseStack.Pose pose, VertexConsumer buffer, String value, long activeDigits) {
        // Each glyph quad is 2w = 0.08 wide along z and 2h = 0.13 tall, centred at y 9/16 and set
        // 0.03225 out in x.
        final float w = 0.04F, h = 0.065F, yOffset = 9 / 16F, x = 0.03225F;
        for (int j = 0; j < 7 && j < value.length(); j++) {
            // Shift binds tighter than &, so character j tests bit 6 - j. For example,
            // activeDigits 7 (binary 0000111) lights only the last three characters.
            if ((activeDigits & 64L >> j) == 0) continue;
            // j = 0 gives -0.3 and j = 6 gives 0.3. The quad centre is at -zOffset, so the first
            // character sits at z +0.3.
            float zOffset = (j - 3) * 0.1F;
            char c = value.charAt(j);
            // u = -1 marks a character that no rule below has mapped yet. A space leaves its slot
            // unlit.
            float u = -1, v = 0;
            if (c != ' ') {
                if (c == '.') {
                    u = 9 / 10F;
                    v = 5 / 10F;
                }

                if (c == '-') {
                    u = 8 / 10F;
                    v = 5 / 10F;
                } else if (c == 'k') {
                    u = 0 / 10F;
                    v = 5 / 10F;
                } else if (c == 'M') {
                    u = 1 / 10F;
                    v = 5 / 10F;
                } else if (c == 'G') {
                    u = 2 / 10F;
                    v = 5 / 10F;
                } else if (c == 'T') {
                    u = 3 / 10F;
                    v = 5 / 10F;
                } else if (c == 'P') {
                    u = 4 / 10F;
                    v = 5 / 10F;
                } else if (c == 'E') {
                    u = 5 / 10F;
                    v = 5 / 10F;
                }

                // Digits 0 to 9 fill the top half of the texture (v = 0), 0.1 wide each. Symbols
                // and unit letters share the lower row at v = 0.5.
                int charVal = c - 48;
                if (charVal >= 0 && charVal <= 9) {
                    u = 0.1F * charVal;
                    v = 0 / 10F;
                }

                // Any character still unmapped is drawn with the '-' cell at (0.8, 0.5).
                if (u == -1) {
                    u = 8 / 10F;
                    v = 5 / 10F;
                }

                // Each glyph takes a 0.1 × 0.5 cell of the texture, and the four corners cover
                // that whole cell.
                vertex(buffer, pose, x, -h + yOffset, w - zOffset, u, v + 0.5F);
                vertex(buffer, pose, x, h + yOffset, w - zOffset, u, v);
                vertex(buffer, pose, x, h + yOffset, -w - zOffset, u + 0.1F, v);
                vertex(buffer, pose, x, -h + yOffset, -w - zOffset, u + 0.1F, v + 0.5F);
            }
        }
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v) {
        // Packed light 0xF000F0 is full brightness, so the digits glow regardless of the
        // surrounding world light.
        Vertexes.vertex(buffer, pose, x, y, z, -1, u, v, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 1, 0);
    }
}
