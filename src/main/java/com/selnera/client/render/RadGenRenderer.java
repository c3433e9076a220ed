package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineRadGen;
import com.selnera.util.GameTime;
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
import net.minecraft.world.phys.Vec3;

/**
 * {@code radgen} (model {@code radgen.obj}, parts {@code Base/Rotor/Glass/Light}). While on, the rotor spins at
 * {@code (game time % 3600) * 0.1 degrees} about its X axis; when off it rests at zero. The "Light" part is drawn
 * with an additive render type in a color that depends on whether the machine is on.
 */
public final class RadGenRenderer extends GemBER<TileEntityMachineRadGen, RadGenRenderState> {

    private static final int ON_LIGHT = 0xFF00FF00;
    private static final int OFF_LIGHT = 0xFF001A00;
    /**
     * ARGB with alpha 0x4D, so the glass is drawn partly transparent over the body.
     */
    private static final int GLASS_TINT = 0x4D80BFFF;
    private final WavefrontObj model =
        WavefrontObj.load(Ids.of("hbm", "models/machines/radgen.obj"));
    private final Surface body = Surface.cutout("hbm:textures/models/machines/rad_gen_body.png");
    private final Surface glass =
        Surface.translucent("hbm:textures/models/machines/rad_gen_body.png");
    /**
     * Additive blending lets the light brighten what is behind it, and the OFF_LIGHT value is a
     * dim green instead of nothing.
     */
    private final RenderType lightType = CompatRenderTypes.additiveDepthWrite();

    protected void setup(Gem.Model<RadGenRenderState> model) {
        Gem.Part<RadGenRenderState> root = model.offScreen().viewDistance(256).joint()
            .translate(0.5f, 0f, 0.5f)
            .angle(Gem.Axes.Y, state -> state.yaw);

        root.child(this.model.part("Base"), this.body);
        root.child(this.model.part("Rotor"), this.body)
            .spin(Gem.Axes.X, 0f, 1.5f, 0f, state -> state.rotor);
        root.child(this.model.part("Glass"), this.glass)
            .order(1)
            .tint(state -> GLASS_TINT);
        // The glass mesh is drawn a second time with the body surface, at the same render order.
        root.child(this.model.part("Glass"), this.body).order(1);
    }

    @Override
    public RadGenRenderState createRenderState() {
        return new RadGenRenderState();
    }

    @Override
    public void extract(TileEntityMachineRadGen blockEntity, RadGenRenderState state, float partial,
                        Vec3 camera) {
        // A facing that cannot be read falls back to ordinal 2, which gives a yaw of 90.
        int facing = MachineCore.facingOrdinal(blockEntity.getBlockState(), 2);
        state.yaw = switch (facing) {
            case 2 -> 90f;
            case 3 -> 270f;
            case 4 -> 180f;
            case 5 -> 0f;
            default -> 0f;
        };
        state.on = blockEntity.isOn;
        // Negated game time modulo 3600 keeps the angle between 0 and -359.9 degrees, so the float
        // never grows without limit; at time 4000 the rotor is at -40. Because it reads the clock
        // rather than the partial tick, motion advances once per tick.
        state.rotor = state.on ? -(GameTime.now() % 3600) * 0.1f : 0f;
    }

    @Override
    protected void submitUndeclared(RadGenRenderState state, PoseStack pose, SubmitSink sink,
                                    CameraInfo camera) {
        pose.pushPose();
        pose.translate(0.5f, 0f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));

        int argb = state.on ? ON_LIGHT : OFF_LIGHT;
        sink.submitCustomGeometry(pose, this.lightType,
            (state1, vertices) -> this.model.renderPartColor("Light", state1, vertices, argb));

        pose.popPose();
    }
}
