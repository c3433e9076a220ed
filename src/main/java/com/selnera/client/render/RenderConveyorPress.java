/*
 * Draws a conveyor press: a turned body, a piston that slides down and shows only when a stamp is
 * loaded, and a scrolling belt. `extract` sets the yaw, the interpolated press height, the stamp
 * flag and the belt scroll from the game time. The declared parts use the yaw, piston and stamp
 * values. `submitUndeclared` rebuilds the same centring and yaw by hand for the belt, then passes
 * the scroll as a V offset.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityConveyorPress;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Conveyor press: body + a stamp piston (visibleIf a stamp exists) + an animated conveyor belt.
 * Press/piston height interpolates between server ticks via {@code lastPress -> renderPress}.
 */
public final class RenderConveyorPress extends GemBER<TileEntityConveyorPress, ConveyorPressRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/conveyor_press.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/conveyor_press.png");
    /**
     * The belt has its own texture and render type, separate from the body's `surface`.
     */
    private final RenderType beltType = CompatRenderTypes.entityCutout(
            Ids.of("hbm", "textures/models/machines/conveyor_press_belt.png"));

    protected void setup(Gem.Model<ConveyorPressRenderState> m) {
        Gem.Part<ConveyorPressRenderState> base = m.offScreen().viewDistance(256).joint()
                .translate(0.5f, 0, 0.5f)
                .angle(Gem.Axes.Y, s -> s.yaw);
        base.child(model.part("Press"), surface);
        // At full press the piston sits 0.75 blocks below its rest position.
        base.child(model.part("Piston"), surface)
                .slide(Gem.Axes.Y, s -> -s.piston * 0.75f)
                .visibleIf(s -> s.hasStamp);
    }

    @Override
    public ConveyorPressRenderState createRenderState() {
        return new ConveyorPressRenderState();
    }

    @Override
    public void extract(TileEntityConveyorPress be, ConveyorPressRenderState state, float partialTicks, Vec3 cameraPosition) {
        int meta = MachineCore.facingOrdinal(be.getBlockState(), 2);
        // The fallback ordinal 2 gives 90°; any ordinal other than 2, 3 or 4 gives 0°.
        float yaw = switch (meta) {
            case 2 -> 90;
            case 4 -> 180;
            case 3 -> 270;
            default -> 0;
        };
        state.yaw = yaw;
        state.piston = (float) (be.lastPress + (be.renderPress - be.lastPress) * partialTicks);
        state.hasStamp = !be.syncStack.isEmpty();
        Level world = be.getLevel();
        // Game time modulo 16, minus 2, gives -2 to 13, so the scroll runs from -0.125 to 0.8125.
        // For example, time 100 gives 4 - 2 = 2, which is 0.125. With no level, the scroll stays
        // at 0.
        int ticks = world == null ? 0 : (int) (world.getGameTime() % 16) - 2;
        state.beltScroll = ticks / 16.0f;
    }

    /**
     * The belt scrolls by offsetting its UVs ({@code ticks/16}), which rules out the static
     * model-part path; it is emitted as custom geometry with the scroll passed as a V offset.
     */
    @Override
    protected void submitUndeclared(ConveyorPressRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        poseStack.pushPose();
        poseStack.translate(0.5f, 0, 0.5f);
        // This repeats the base joint's centring and yaw, because the belt is drawn outside the
        // declared part tree and would otherwise not turn with the body.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yaw));
        float v = state.beltScroll;
        // The scroll and light are copied into locals, so the geometry lambda captures plain
        // values instead of the state object.
        int light = state.lightCoords;
        sink.submitCustomGeometry(poseStack, beltType,
                (pose, buffer) -> model.renderPart("Belt", pose, buffer, light,
                        OverlayTexture.NO_OVERLAY, -1, 0, v, false));
        poseStack.popPose();
    }
}
