/*
 * Builds a four-block-tall column item model from textures: four unit-high shell sections with
 * side and cap skins, pipe stubs at the top when both pipe textures are given, and an optional lid
 * mesh from an OBJ file. The body is declared once in the constructor. submit and extents apply
 * the same column transform, submit inside a push/pop that leaves the caller's pose unchanged and
 * extents on a fresh stack, so the reported bounds match what is drawn.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

public final class RBMKBlockColumnItemModel {
    private static final WavefrontObj RODS = WavefrontObj.load(Ids.of("hbm", "models/rbmk/rbmk_rods.obj"));
    private static final int SECTIONS = 4;
    /**
     * The stubs rise from 3.875 to the column top at SECTIONS = 4, so they are 0.125 tall.
     */
    private static final float PIPE_Y = 3.875F;
    private static final float LID_Y = 3.0F;
    /**
     * Stub origins on x and z. With a STUB width of 0.375 they span 1/16 to 7/16 and 9/16 to
     * 15/16, which gives a two-by-two grid with a 2/16 gap.
     */
    private static final float[] STUBS = {1F / 16F, 9F / 16F};
    private static final float STUB = 0.375F;
    private static final float STUB_HEIGHT = 0.125F;

    private final float scale;
    private final float yaw;
    private final float lift;
    private final ItemGem body;

    public RBMKBlockColumnItemModel(Identifier side, Identifier top, Identifier bottom,
                                    Identifier pipeSide, Identifier pipeTop, Identifier lidTexture,
                                    float scale, float yaw, float lift) {
        this.scale = scale;
        this.yaw = yaw;
        this.lift = lift;

        // Pipe surfaces are made only when both pipe ids are present; otherwise both stay null and
        // declare skips the stubs.
        body = declare(RBMKColumnItemModel.skin(side), RBMKColumnItemModel.skin(top),
            pipeSide != null && pipeTop != null ? RBMKColumnItemModel.skin(pipeSide) : null,
            pipeSide != null && pipeTop != null ? RBMKColumnItemModel.skin(pipeTop) : null,
            lidTexture == null ? null : RBMKColumnItemModel.skin(lidTexture));
    }

    private static ItemGem declare(Surface side, Surface top, Surface pipeSide, Surface pipeTop, Surface lid) {
        var builder = ItemGem.builder();
        var column = RBMKColumnGeometry.bounds(0F, 0F, 0F, 1F, SECTIONS, 1F);
        for (int section = 0; section < SECTIONS; section++) {
            // Only section 0 carries bounds, and they cover the full 0..4 column, so the extent is
            // counted once rather than once per section.
            builder.part(shell(section, false), side, section == 0 ? column : null);
            builder.part(shell(section, true), top, null);
        }
        if (pipeSide != null) {
            // The bounds span the outer stub edges: 1/16 to 15/16 on x and z, and 3.875 to 4 on y.
            builder.part(stubs(false), pipeSide, RBMKColumnGeometry.bounds(STUBS[0], PIPE_Y, STUBS[0], STUBS[1] + STUB, SECTIONS, STUBS[1] + STUB));
            builder.part(stubs(true), pipeTop, null);
        }
        if (lid != null) {
            builder.part(RODS.part("Lid"), lid, RODS.boundsIncluding(Set.of("Lid"))).translate(0.5F, LID_Y, 0.5F);
        }
        return builder.build();
    }

    private static Geometry shell(int section, boolean caps) {
        // The section number and cap flag go into the name, so each built geometry gets its own
        // name.
        var quads = Quads.named("hbm:rbmk_column_" + (caps ? "cap_" : "side_") + section);
        return (caps
            ? RBMKColumnGeometry.caps(quads, 0F, section, 0F, 1F, section + 1F, 1F)
            : RBMKColumnGeometry.sides(quads, 0F, section, 0F, 1F, section + 1F, 1F)).build();
    }

    private static Geometry stubs(boolean caps) {
        var quads = Quads.named("hbm:rbmk_column_pipe_" + (caps ? "cap" : "side"));
        for (float x : STUBS) {
            for (float z : STUBS) {
                if (caps) {
                    RBMKColumnGeometry.caps(quads, x, PIPE_Y, z, x + STUB, SECTIONS, z + STUB);
                } else {
                    RBMKColumnGeometry.sides(quads, x, PIPE_Y, z, x + STUB, SECTIONS, z + STUB);
                }
            }
        }
        return quads.build();
    }

    public void submit(PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.pushPose();
        RBMKItemModelBounds.applyColumnTransform(pose, scale, yaw, lift);
        body.submit(pose, sink, light, overlay);
        pose.popPose();
    }

    public void extents(Consumer<Vector3fc> output) {
        PoseStack pose = new PoseStack();
        RBMKItemModelBounds.applyColumnTransform(pose, scale, yaw, lift);
        body.extents(pose, 0F, output);
    }
}
