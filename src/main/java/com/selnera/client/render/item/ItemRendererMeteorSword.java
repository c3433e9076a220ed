package com.selnera.client.render.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.ItemSprites;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Meteorite sword variants ({@code meteorite_sword_*}): draws the base sword sprite from
 * {@code textures/items/meteorite_sword.png}, then a moving glint layer sampled from the
 * variant's {@code textures/misc/glint_meteorite_*} sheet. Stacks without a variant are not handled.
 */
final class ItemRendererMeteorSword implements CustomItemRenderer {

    /** Front and back face depths of the 3D glint quads. */
    private static final float FRONT = 0.53125F;
    private static final float BACK = 0.46875F;

    @Override
    public boolean handles(ItemStack stack, Type type) {
        // Entity rendering is left to the default path. Only ids with a meteorite variant suffix
        // are claimed.
        return type != Type.ENTITY && tint(stack) != null;
    }

    @Override
    public boolean animated(ItemStack stack, Type type) {
        return true; // glint drifts with time
    }

    private static @Nullable Identifier tint(ItemStack stack) {
        String id = CustomItemRenderers.id(stack);
        // A non-matching id yields null, which makes handles() false and render() a no-op.
        if (!id.startsWith("meteorite_sword_")) return null;
        return CustomItemRenderers.tex("textures/misc/glint_meteorite_" + id.substring("meteorite_sword_".length()) + ".png");
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay, @Nullable LivingEntity owner) {
        Identifier sheet = tint(stack);
        if (sheet == null) return;

        // Base sprite first, then the glint layer ordered after it.
        ItemSprites.submit(pose, sink, CustomItemRenderers.tex("textures/items/meteorite_sword.png"), light, overlay);
        long now = System.currentTimeMillis();
        // Order 1 keeps the glint drawn after the base sprite in the same sink.
        SubmitSink after = sink.order(1);
        if (type == Type.INVENTORY) {
            // Two flat glint passes over the sprite face, each drifting at its own speed.
            after.submitCustomGeometry(pose,
                    CompatRenderTypes.glint(sheet, true),
                    (p, buffer) -> {
                        for (int j = 0; j < 2; j++) flatPass(p, buffer, now, j);
                    });
        } else {
            after.submitCustomGeometry(pose, CompatRenderTypes.glint(sheet, false), (p, buffer) -> {
                // Drift of 0..8 over a 3000 ms period. The matching rotation is -50 degrees, which
                // differs from the second pass so the two layers cross.
                float offset = (now % 3000L) / 3000.0F * 8.0F;
                pass3D(p, buffer, texture(offset, -50.0F));
                // The second layer uses a 4873 ms period, is negated to move the other way and is
                // rotated by 10 degrees.
                offset = (now % 4873L) / 4873.0F * 8.0F;
                pass3D(p, buffer, texture(-offset, 10.0F));
            });
        }
    }

    /**
     * One flat glint pass over the 16x16 sprite face, with UVs scaled by 1/256.
     * {@code j} picks the pass's drift speed and direction.
     */
    private static void flatPass(PoseStack.Pose pose,
                                 VertexConsumer buffer, long now, int j) {
        // Both scales are 1/256, so texel coordinates become UVs. The anim offset of 256 is one
        // full wrap of the sheet.
        float scaleU = 0.00390625F;
        float scaleV = 0.00390625F;
        // Each pass loops over its own period: 3000 ms for pass 0 and 4873 ms for pass 1, mapped
        // to 0..256 texels, so the passes never move in step.
        float anim = (float) (now % (3000 + j * 1873)) / (3000.0F + (float) (j * 1873)) * 256.0F;
        float offsetV = 0.0F;
        // Pass 0 shears the U edge forward by four sprite heights and pass 1 back by one. The
        // glint therefore runs diagonally in opposite directions.
        float sizeMultU = j == 1 ? -1.0F : 4.0F;
        int sizeX = 16;
        int sizeY = 16;
        flat(pose, buffer, 0.0F, (float) sizeY, (anim + (float) sizeY * sizeMultU) * scaleU, (offsetV + (float) sizeY) * scaleV);
        flat(pose, buffer, (float) sizeX, (float) sizeY, (anim + (float) sizeX + (float) sizeY * sizeMultU) * scaleU, (offsetV + (float) sizeY) * scaleV);
        flat(pose, buffer, (float) sizeX, 0.0F, (anim + (float) sizeX) * scaleU, (offsetV + 0.0F) * scaleV);
        flat(pose, buffer, 0.0F, 0.0F, (anim + 0.0F) * scaleU, (offsetV + 0.0F) * scaleV);
    }

    private static void flat(PoseStack.Pose pose,
                             VertexConsumer buffer, float x, float y, float u, float v) {
        // Sprite pixels map to the unit quad with Y flipped, since sprite rows run downward. The
        // glint sits at the front depth only.
        Vertexes.positionTex(buffer, pose, x / 16.0F, 1.0F - y / 16.0F, FRONT, u, v);
    }

    /** UV transform for a 3D glint pass: scale, drift offset, then rotation. */
    private static Matrix3f texture(float offset, float angle) {
        float scale = 0.125F;
        // The column-major constructor puts the offset in the third column, so it shifts U for the
        // homogeneous coordinate 1.
        Matrix3f translate = new Matrix3f(1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, offset, 0.0F, 1.0F);
        // Order matters. The rotation is applied first to the UV, then the translate, then the 1/8
        // scale. With offset 8, the scale turns this into exactly one texture repeat.
        return new Matrix3f().scaling(scale, scale, 1.0F).mul(translate).rotateZ((float) Math.toRadians(angle));
    }

    private static void pass3D(PoseStack.Pose pose,
                               VertexConsumer buffer, Matrix3f texture) {
        corner(pose, buffer, texture, 0.0F, 0.0F, FRONT);
        corner(pose, buffer, texture, 1.0F, 0.0F, FRONT);
        corner(pose, buffer, texture, 1.0F, 1.0F, FRONT);
        corner(pose, buffer, texture, 0.0F, 1.0F, FRONT);
        // The back face lists its corners in reverse order so that its winding faces outward.
        corner(pose, buffer, texture, 0.0F, 1.0F, BACK);
        corner(pose, buffer, texture, 1.0F, 1.0F, BACK);
        corner(pose, buffer, texture, 1.0F, 0.0F, BACK);
        corner(pose, buffer, texture, 0.0F, 0.0F, BACK);
    }

    private static void corner(PoseStack.Pose pose,
                               VertexConsumer buffer, Matrix3f texture, float x, float y, float z) {
        // V is flipped the same way as the flat pass, and z=1 lets the matrix apply its
        // translation.
        Vector3f uv = texture.transform(new Vector3f(x, 1.0F - y, 1.0F));
        Vertexes.positionTex(buffer, pose, x, y, z, uv.x, uv.y);
    }
}
