/*
 * Draws the reed column hanging under the block, one crossed-plane pair per segment. extract asks
 * BlockReeds for the column depth and samples the light at each segment below the block into
 * State. submitUndeclared then draws every segment except the last with the mid texture in one
 * batch, and the last one with the bottom texture. Nothing is declared in setup, so a depth of 1
 * draws nothing at all.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockReeds;
import com.selnera.config.ClientConfig;
import com.selnera.tileentity.deco.TileEntityReeds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Reed stalks: a crossed-plane pair per segment below the block, each lit by its own position.
 * The lowest segment uses the {@code bottom} texture, the ones between use the {@code mid} texture.
 */
public final class RenderReeds extends GemBER<TileEntityReeds, RenderReeds.State> {

    private static final Identifier MID = Ids.of("hbm", "textures/blocks/reeds_mid.png");
    private static final Identifier BOTTOM = Ids.of("hbm", "textures/blocks/reeds_bottom.png");
    /**
     * Opaque grey, with full alpha and 0xbf in each colour channel. It is used as the vertex
     * colour for every reed vertex.
     */
    public static final int COLOR = 0xFFbfbfbf;

    protected void setup(Gem.Model<State> model) {
        // No static parts: the column is drawn in submitUndeclared.
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityReeds be, State state, float partialTicks, Vec3 cameraPosition) {
        Level level = be.getLevel();
        // Reset before the early return, so a state reused from an earlier frame draws nothing
        // when there is no level or reeds are turned off in the config.
        state.depth = 1;
        if (level == null || !ClientConfig.RENDER_REEDS) {
            return;
        }
        BlockPos pos = be.getBlockPos();
        int depth = BlockReeds.columnDepth(level, pos);
        // Grows the array by at least doubling, so resizes stay rare. For example length 8 and
        // depth 11 give a new length of max(11, 16) = 16.
        if (state.light.length < depth) {
            state.light = new int[Math.max(depth, state.light.length * 2)];
        }
        // Starts at 1 because segment 0 is the block itself and its light slot is never read.
        for (int i = 1; i < depth; i++) {
            state.light[i] = Renderers.lightAt(level, pos.below(i));
        }
        state.depth = depth;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        int depth = state.depth;
        // A depth of 1 or less means no segment lies below the block.
        if (depth <= 1) {
            return;
        }
        // For example, depth 4 draws mid segments at y -1 and -2, then the bottom segment at y -3.
        // Depth 2 skips this branch and draws only the bottom segment.
        if (depth > 2) {
            sink.submitCustomGeometry(poseStack, CompatRenderTypes.flatCutout(MID), (pose, buffer) -> {
                for (int i = 1; i < depth - 1; i++) crossedSquares(pose, buffer, -i, state.light[i]);
            });
        }
        sink.submitCustomGeometry(poseStack, CompatRenderTypes.flatCutout(BOTTOM),
                (pose, buffer) -> crossedSquares(pose, buffer, -(depth - 1), state.light[depth - 1]));
    }

    /** A crossed-plane pair spanning y to y+1, each plane drawn from both sides. */
    private static void crossedSquares(PoseStack.Pose pose, VertexConsumer buffer, float y, int light) {
        // The half-width 0.45 runs the diagonals from 0.05 to 0.95, keeping them inside the block
        // on both X and Z.
        float d = 0.45F;
        float x0 = 0.5F - d, x1 = 0.5F + d, z0 = 0.5F - d, z1 = 0.5F + d;
        float y1 = y + 1.0F;
        // 1-2 +
        vertex(buffer, pose, x0, y1, z0, 0, 0, light);
        vertex(buffer, pose, x0, y, z0, 0, 1, light);
        vertex(buffer, pose, x1, y, z1, 1, 1, light);
        vertex(buffer, pose, x1, y1, z1, 1, 0, light);
        // 2-1 +
        vertex(buffer, pose, x1, y1, z1, 0, 0, light);
        vertex(buffer, pose, x1, y, z1, 0, 1, light);
        vertex(buffer, pose, x0, y, z0, 1, 1, light);
        vertex(buffer, pose, x0, y1, z0, 1, 0, light);
        // 3-4 +
        vertex(buffer, pose, x0, y1, z1, 0, 0, light);
        vertex(buffer, pose, x0, y, z1, 0, 1, light);
        vertex(buffer, pose, x1, y, z0, 1, 1, light);
        vertex(buffer, pose, x1, y1, z0, 1, 0, light);
        // 4-3 +
        vertex(buffer, pose, x1, y1, z0, 0, 0, light);
        vertex(buffer, pose, x1, y, z0, 0, 1, light);
        vertex(buffer, pose, x0, y, z1, 1, 1, light);
        vertex(buffer, pose, x0, y1, z1, 1, 0, light);
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v, int light) {
        // Every vertex gets an upward normal of (0, 1, 0), whichever way its plane faces.
        Vertexes.vertex(buffer, pose, x, y, z, COLOR, u, v, OverlayTexture.NO_OVERLAY, light, 0F, 1F, 0F);
    }

    public static final class State extends CompatRenderState {
        /** Segment count of the column; segments 1..depth-1 lie below the block (segment 0 is the block). */
        int depth = 1;
        /** Per-segment packed light, index 0 unused. */
        int[] light = new int[8];
    }
}
