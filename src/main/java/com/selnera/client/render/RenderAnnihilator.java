/*
 * Renders the annihilator machine. setup declares the body and a spinning roller under a joint
 * that is centred, turned 90° and then turned by the state's yaw. extract derives that yaw from
 * the facing ordinal and computes the roller angle and belt scroll from wall-clock time.
 * submitUndeclared draws the belt outside the declared model by rebuilding the same centring and
 * rotations on the PoseStack. Both transforms must change together or the belt drifts off the
 * body.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineAnnihilator;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

public final class RenderAnnihilator
        extends GemBER<TileEntityMachineAnnihilator, AnnihilatorRenderState> {

    private final WavefrontObj model =
            WavefrontObj.load(Ids.of("hbm", "models/machines/annihilator.obj"));
    private final Surface surface =
            Surface.cutout("hbm:textures/models/machines/annihilator.png");
    private final RenderType beltType =
            CompatRenderTypes.entityCutout(Ids.of("hbm", "textures/models/machines/annihilator_belt.png"));

    @Override
    protected void setup(Gem.Model<AnnihilatorRenderState> template) {
        Gem.Part<AnnihilatorRenderState> machine = template.offScreen().viewDistance(256)
                .joint()
                .translate(0.5f, 0f, 0.5f)
                .rotate(Gem.Axes.Y, 90f)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Annihilator"), surface);
        machine.child(model.part("Roller"), surface)
                .spin(Gem.Axes.Z, 0f, 1.75f, 0f, s -> -s.roller);
    }

    @Override
    public AnnihilatorRenderState createRenderState() {
        return new AnnihilatorRenderState();
    }

    @Override
    public void extract(TileEntityMachineAnnihilator be, AnnihilatorRenderState state,
                        float partialTicks, Vec3 cameraPosition) {
        // Ordinal 2 is the fallback when no facing is found. Ordinals 3, 4 and 5 map to 180°, 90°
        // and 270°, and anything else maps to 0°.
        int meta = MachineCore.facingOrdinal(be.getBlockState(), 2);
        state.yaw = switch (meta) {
            case 3 -> 180f;
            case 4 -> 90f;
            case 5 -> 270f;
            default -> 0f;
        };
        long now = System.currentTimeMillis();
        // The angle is driven by the millisecond clock, so it ignores partialTicks. At 0.15° per
        // ms the roller turns 150° a second and completes a turn every 2.4 s.
        state.roller = (float) ((now * 0.15) % 360d);
        // The belt offset cycles through 0 to 1 every 3000 ms. For example, 4500 ms past a
        // multiple of 3000 gives 0.5.
        state.belt = (float) ((now / 3000d) % 1d);
    }

    @Override
    protected void submitUndeclared(AnnihilatorRenderState state, PoseStack pose,
                                    SubmitSink out, CameraInfo camera) {
        // The push/pop pair keeps these belt transforms from leaking into later submissions on the
        // same stack.
        pose.pushPose();
        pose.translate(0.5f, 0f, 0.5f);
        // The two rotations repeat the joint from setup, the fixed 90° first and then the yaw.
        pose.mulPose(Axis.YP.rotationDegrees(90f));
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // The light and the negated scroll are copied into locals so the geometry callback
        // captures fixed values for this frame.
        int light = state.lightCoords;
        float scroll = -state.belt;
        // The belt uses its own render type and texture. The scroll is passed into renderPart
        // rather than applied as a pose transform.
        out.submitCustomGeometry(pose, beltType,
                (matrices, consumer) -> model.renderPart("Belt", matrices, consumer,
                        light, OverlayTexture.NO_OVERLAY, -1, scroll, 0f, false));
        pose.popPose();
    }
}
