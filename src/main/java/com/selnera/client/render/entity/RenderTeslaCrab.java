/*
 * Draws the crab's model and, for each of its targets, an arc from a coil point above its feet to
 * that target. extract runs first: it stores each target as an offset from the coil, in the Arcs
 * state. submitUndeclared then moves to the coil and draws one beam per stored offset. The two
 * factories differ only in model, texture and arc colour.
 */
package com.selnera.client.render.entity;

import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.BeamPronter;
import com.selnera.entity.mob.TaintCrabEntity;
import com.selnera.entity.mob.TeslaCrabEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

/**
 * The tesla and taint crabs: the crab's model, and a crackling arc from the coil on its back to
 * each target it is zapping, in the crab's colour.
 */
public class RenderTeslaCrab<T extends TeslaCrabEntity> extends ObjEntityRenderer<T> {

    /** The coil's height above the crab's feet. */
    private static final float COIL = 1.25F;

    /**
     * Colour passed to BeamPronter with the fixed 0xFFFFFF for every arc this renderer draws.
     */
    private final int arcColor;

    /** The crab's state with the arcs from its coil to each target, in the crab's frame. */
    public static final class Arcs extends State {
        final List<Vec3> to = new ArrayList<>();
    }

    private RenderTeslaCrab(EntityRendererProvider.Context context, WavefrontObj model, String texture, int arcColor) {
        super(context, model, Surface.cutout("hbm:textures/models/mobs/" + texture + ".png"));
        this.shadowRadius = 0.5F;
        this.arcColor = arcColor;
    }

    public static RenderTeslaCrab<TeslaCrabEntity> tesla(EntityRendererProvider.Context context) {
        return new RenderTeslaCrab<>(context, NtmEntityModels.TESLA_CRAB, "teslacrab", 0x8080FF);
    }

    public static RenderTeslaCrab<TaintCrabEntity> taint(EntityRendererProvider.Context context) {
        return new RenderTeslaCrab<>(context, NtmEntityModels.TAINT_CRAB, "taintcrab", 0xFF00FF);
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Rotates the model about Y by 180 minus the yaw, so a yaw of 90 gives 90 and a yaw of 0
        // gives 180.
        return root.angle(Gem.Axes.Y, s -> 180F - s.yaw);
    }

    @Override
    public State createRenderState() {
        // Must be an Arcs, because extract and submitUndeclared both cast the state to Arcs and
        // would throw on any other type.
        return new Arcs();
    }

    @Override
    public void extract(T entity, State state, float partialTicks) {
        super.extract(entity, state, partialTicks);
        // Uses the position interpolated by partialTicks, so the arcs start where the model is
        // drawn this frame.
        Vec3 coil = entity.getPosition(partialTicks).add(0D, COIL, 0D);
        List<Vec3> to = ((Arcs) state).to;
        // Cleared first so offsets from an earlier extraction into the same state do not linger.
        to.clear();
        // Targets are world positions made relative to the coil: a crab at (10, 64, 10) with a
        // target at (13, 65, 10) gives coil (10, 65.25, 10) and offset (3, -0.25, 0).
        for (Vec3 target : entity.targets) to.add(target.subtract(coil));
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        List<Vec3> to = ((Arcs) state).to;
        // The push and pop keep the coil translation from reaching anything drawn after the arcs.
        pose.pushPose();
        pose.translate(0F, COIL, 0F);
        for (int i = 0; i < to.size(); i++) {
            Vec3 target = to.get(i);
            // Age plus 7 per index gives each arc its own integer argument. The next argument is
            // the distance cut to an int and kept at least 1, so 3.8 gives 3 and 0.4 gives 1.
            BeamPronter.prontBeam(pose, sink, target, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                    (int) state.age + i * 7, Math.max(1, (int) target.length()), 0.125F, arcColor, 0xFFFFFF, 2, 0.03125F);
        }
        pose.popPose();
    }
}
