/*
 * Outlines the block a held drill is aimed at, at the drill's full reach. init registers one
 * callback at the start of each world-effects pass, and a flag keeps repeated calls from adding
 * more. Each pass, while the local player holds an ItemGunDrill in the main hand, the callback
 * picks a block up to ItemGunDrill.REACH. It then draws that block's twelve edges as lines in a
 * fresh pose stack, moved from the camera to the block's corner, so the edges are given in 0 to 1
 * block-local coordinates.
 */
package com.selnera.client.render.weapon;

import com.selnera.items.weapon.sedna.impl.ItemGunDrill;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Outlines the block a held drill bores next. The drill reaches {@link ItemGunDrill#REACH}, past
 * the game's own outline, so its target is framed here.
 */
public final class DrillHighlightClient {

    private static final int COLOR = 0x66000000;
    /**
     * Set on the first init, so later calls register nothing more.
     */
    private static boolean initialized;

    private DrillHighlightClient() {}

    public static void init() {
        if (initialized) return;
        initialized = true;
        WorldEffects.onBegin(DrillHighlightClient::frame);
    }

    private static void frame(CameraInfo camera) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !(player.getMainHandItem().getItem() instanceof ItemGunDrill)) return;
        // The false leaves fluids out of the pick, so the ray passes through water to the block
        // behind it.
        HitResult hit = player.pick(ItemGunDrill.REACH, Frames.partialTick(), false);
        // A miss still returns a HitResult, so both its class and its type are checked before the
        // block position is read.
        if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) return;
        BlockPos pos = blockHit.getBlockPos();
        PoseStack pose = new PoseStack();
        // The world is drawn relative to the camera, so the block corner is offset by the camera's
        // position.
        pose.translate(pos.getX() - camera.pos.x, pos.getY() - camera.pos.y, pos.getZ() - camera.pos.z);
        WorldEffects.submit(pose, CompatRenderTypes.lines(), 0, (entry, buffer) -> {
            // The twelve edges of the block, each as a pair of line ends.
            for (int axis = 0; axis < 3; axis++) {
                for (int a = 0; a <= 1; a++) {
                    for (int b = 0; b <= 1; b++) {
                        float[] from = new float[3];
                        // For each axis the other two coordinates run over 0 and 1, giving four
                        // edges per axis and twelve in all; for axis 0, a 1 and b 0, the edge runs
                        // from (0,1,0) to (1,1,0).
                        from[(axis + 1) % 3] = a;
                        from[(axis + 2) % 3] = b;
                        float[] to = from.clone();
                        to[axis] = 1F;
                        // Each edge's normal is the unit vector of its own axis.
                        float nx = axis == 0 ? 1F : 0F, ny = axis == 1 ? 1F : 0F, nz = axis == 2 ? 1F : 0F;
                        Vertexes.line(buffer, entry, from[0], from[1], from[2], COLOR, nx, ny, nz);
                        Vertexes.line(buffer, entry, to[0], to[1], to[2], COLOR, nx, ny, nz);
                    }
                }
            }
        });
    }
}
