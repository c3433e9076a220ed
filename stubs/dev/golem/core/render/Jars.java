// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Jars, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.texture.OverlayTexture;

/** Draws a {@link WorldInAJar} into the {@link WorldEffects} pass, one block a cell, full bright. */
public final class Jars {
    private static final int FULL_BRIGHT = 0xF000F0;

    private Jars() {}

    /** Each cell at (x, y, z) of the pose, the jar's corner at its origin. */
    public static void submit(WorldInAJar jar, PoseStack poseStack, int priority) {
        SubmitSink sink = WorldEffects.sink(priority);
        for (int x = 0; x < jar.sizeX; x++)
            for (int y = 0; y < jar.sizeY; y++)
                for (int z = 0; z < jar.sizeZ; z++) {
                    CompatBlockRenderState block = new CompatBlockRenderState();
                    block.extract(jar.getBlock(x, y, z));
                    if (block.isEmpty()) continue;
                    poseStack.pushPose();
                    poseStack.translate(x, y, z);
                    sink.submitBlock(poseStack, block, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                    poseStack.popPose();
                }
    }
}
