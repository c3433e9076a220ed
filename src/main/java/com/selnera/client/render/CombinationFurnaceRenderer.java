/*
 * Renders the combination furnace block entity in two parts. setup declares the whole model once
 * with a cutout texture, while submitUndeclared adds the flame each frame. extract copies the
 * furnace's wasOn flag and the level's game time into the render state, the only data the flame
 * code reads. When burning, a camera-facing quad above the block steps through frames of a strip
 * texture.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityFurnaceCombination;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * The Combination Oven. The flame is drawn with its own energy-swirl render type,
 * always with full brightness.
 */
public final class CombinationFurnaceRenderer
        extends GemBER<TileEntityFurnaceCombination, CombinationFurnaceRenderState> {

    private static final Identifier OBJ = Ids.of("hbm", "models/machines/combination_oven.obj");
    private static final Identifier MACHINE_TEXTURE = Ids.of("hbm", "textures/models/machines/combination_oven.png");
    private static final Identifier FLAME_TEXTURE = Ids.of("hbm", "textures/particle/rbmk_fire.png");

    private final WavefrontObj model = WavefrontObj.load(OBJ);
    private final Surface surface = Surface.cutout(MACHINE_TEXTURE.toString());

    /**
     * Declares the static body once: the whole model with the cutout surface, shifted half a block
     * on x and z so its origin sits at the block's center.
     */
    protected void setup(Gem.Model<CombinationFurnaceRenderState> declaration) {
        declaration.offScreen()
                .viewDistance(256)
                .part(model.all(), surface)
                .translate(0.5F, 0F, 0.5F);
    }

    @Override
    public CombinationFurnaceRenderState createRenderState() {
        return new CombinationFurnaceRenderState();
    }

    @Override
    public void extract(TileEntityFurnaceCombination furnace, CombinationFurnaceRenderState state,
                        float partialTicks, Vec3 cameraPosition) {
        state.burning = furnace.wasOn;
        // Without a level the tick is 0, which pins the flame to its first frame.
        state.gameTime = furnace.getLevel() == null ? 0L : furnace.getLevel().getGameTime();
    }

    @Override
    protected void submitUndeclared(CombinationFurnaceRenderState state, PoseStack poseStack,
                                    SubmitSink collector, CameraInfo camera) {
        if (!state.burning) {
            return;
        }
        collector.order(1).submitCustomGeometry(poseStack,
                CompatRenderTypes.energySwirl(FLAME_TEXTURE, 0F, 0F), (pose, buffer) -> {
            Poses.translate(pose, 0.5F, 1.75F, 0.5F);
            // Turning by the negative camera yaw keeps the quad's face toward the viewer.
            Poses.rotate(pose, Axis.YP.rotationDegrees(-camera.yRot));
            // One frame per two ticks over 14 frames: tick 31 gives 31/2=15 and 15%14=1, so u runs
            // from 1/14 to 2/14.
            int frame = (int) (state.gameTime / 2 % 14);
            float s = 1F / 14F;
            float u0 = frame * s;
            float u1 = u0 + s;
            // A 2-wide, 3-tall quad from y=0 in the rotated frame; u1 sits on the left edge, and
            // v=1 sits at the bottom.
            flameVertex(buffer, pose, -1, 0, 0, u1, 1);
            flameVertex(buffer, pose, -1, 3, 0, u1, 0);
            flameVertex(buffer, pose, 1, 3, 0, u0, 0);
            flameVertex(buffer, pose, 1, 0, 0, u0, 1);
        });
    }

    private static void flameVertex(VertexConsumer buffer, PoseStack.Pose pose,
                                    float x, float y, float z, float u, float v) {
        // Fixed light and an up-pointing normal, so the flame's shading ignores its surroundings.
        Vertexes.vertex(buffer, pose, x, y, z, 1F, 1F, 1F, 1F, u, v,
                OverlayTexture.NO_OVERLAY, 15728880, 0F, 1F, 0F);
    }
}
