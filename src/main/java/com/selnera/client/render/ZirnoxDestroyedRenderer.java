/*
 * Draws the wrecked reactor model through the machine OBJ base with both faces rendered, and adds
 * flame billboards while the wreck is on fire. extract copies the fire flag and the world game
 * time into the render state. submitUndeclared reads only that state, so the flames depend on
 * extract having filled it.
 */
package com.selnera.client.render;

import com.selnera.tileentity.machine.TileEntityZirnoxDestroyed;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Renders the destroyed {@link TileEntityZirnoxDestroyed} OBJ wreck, plus two overlapping camera-facing RBMK
 * flame billboards while it is on fire. The wreck model is drawn double-sided. */
public class ZirnoxDestroyedRenderer extends MachineObjRenderer<TileEntityZirnoxDestroyed> {

    private static final Identifier FLAME_TEXTURE = Ids.of("hbm", "textures/particle/rbmk_fire.png");
    private static final float FLAME_Y = 1F + 1.75F;

    public ZirnoxDestroyedRenderer() {
        super(90F, 1F,
                new ModelDef(Ids.of("hbm", "models/zirnox_destroyed.obj"), Ids.of("hbm", "textures/models/machines/zirnox_destroyed.png")));
        doubleSided();
    }

    @Override
    public void extract(TileEntityZirnoxDestroyed wreck, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.burningWreck = wreck.isOnFire();
        // With no level the time falls back to 0, so the flame timing below still works on a
        // defined value.
        state.wreckGameTime = wreck.getLevel() == null ? 0L : wreck.getLevel().getGameTime();
    }

    @Override
    protected void submitUndeclared(MachineRenderState state, PoseStack poseStack, SubmitSink collector, CameraInfo camera) {
        if (!state.burningWreck) return;

        SubmitSink flameCollector = collector.order(1);
        long timeNow = state.wreckGameTime;
        // A new flame starts every 50 ticks, and only the newest and the one before it are
        // considered; at time 1234 those are emissions 24 and 23.
        long latestEmission = timeNow / 50L;
        flameCollector.submitCustomGeometry(poseStack, CompatRenderTypes.energySwirl(FLAME_TEXTURE, 0F, 0F), (pose, buffer) -> {
            // Turning by the negative camera yaw keeps the flat quads facing the viewer.
            Poses.rotate(pose, Axis.YP.rotationDegrees(-camera.yRot));
            for (int i = 0; i < 2; i++) {
                long emission = latestEmission - i;
                // The newest flame's age is 0 to 49 and the older one's is 50 to 99. The older one
                // is dropped from 90 on, so at time 1245 (ages 45 and 95) one flame shows, while
                // at 1234 (ages 34 and 84) two overlap.
                int age = (int) (timeNow - emission * 50L);
                if (age < 0 || age >= 90) continue;

                // The seed depends only on the emission and the block, so a flame keeps its spot
                // and size for its whole life and neighbouring wrecks differ. x and z land in 0.25
                // to 0.75 and scale in 1 to 2.
                long seed = emission * 31L + state.blockPos.asLong();
                float x = 0.25F + unit(seed) * 0.5F;
                float z = 0.25F + unit(seed * 17L) * 0.5F;
                float scale = 1F + unit(seed * 37L);
                // Fades in over the first 20 ticks and out over the last 20, peaking at 0.5; at
                // age 10 or age 80 it is 0.25.
                float alpha = Math.min(Mth.clamp(age / 20F, 0F, 1F), Mth.clamp((90 - age) / 20F, 0F, 1F)) * 0.5F;
                // Steps five frames per tick, wrapping at 14; age 3 gives 15 mod 14 = frame 1.
                int frame = age * 5 % 14;
                // The frame picks a column, one of the fourteen 1/14-wide strips.
                float u0 = frame / 14F;
                float u1 = u0 + 1F / 14F;
                vertex(buffer, pose, x - scale - 1F, FLAME_Y - scale * 2F, z, u1, 1F, alpha);
                vertex(buffer, pose, x - scale - 1F, FLAME_Y + scale * 2F, z, u1, 0F, alpha);
                vertex(buffer, pose, x + scale - 1F, FLAME_Y + scale * 2F, z, u0, 0F, alpha);
                vertex(buffer, pose, x + scale - 1F, FLAME_Y - scale * 2F, z, u0, 1F, alpha);
            }
        });
    }

    /**
     * Mixes the bits with xor-shifts and a multiply, then divides the low 24 bits by 2^24, giving
     * a float in [0, 1).
     */
    private static float unit(long value) {
        value ^= value >>> 33;
        value *= 0xff51afd7ed558ccdL;
        value ^= value >>> 33;
        return (value & 0xffffffL) / 16777216F;
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose,
            float x, float y, float z, float u, float v, float alpha) {
        // The fade rides in the colour channels with alpha fixed at 1, and the normal points along
        // +y.
        Vertexes.vertex(buffer, pose, x, y, z, alpha, alpha, alpha, 1F, u, v,
                OverlayTexture.NO_OVERLAY, 0x00f000f0, 0F, 1F, 0F);
    }
}
