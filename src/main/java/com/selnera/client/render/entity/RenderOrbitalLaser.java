package com.selnera.client.render.entity;

import com.selnera.client.render.BeamPronter;
import com.selnera.entity.logic.EntityOrbitalLaser;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

/**
 * The laser satellite's beam: a column of light from the sky down to the ground, as wide as the
 * burn, flaring up as it strikes and narrowing away over its life.
 */
public class RenderOrbitalLaser extends CompatEntityRenderer<EntityOrbitalLaser, RenderOrbitalLaser.State> {

    /** How far up the beam reaches, in blocks. */
    private static final double HEIGHT = 256D;

    public static final class State extends CompatEntityRenderState {
        float life;
        int age;
    }

    public RenderOrbitalLaser(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public boolean culled(EntityOrbitalLaser entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityOrbitalLaser entity, State state, float partialTicks) {
        state.life = Math.clamp((entity.tickCount + partialTicks) / EntityOrbitalLaser.LIFE, 0F, 1F);
        state.age = entity.tickCount;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        float width = EntityOrbitalLaser.RADIUS * (1F - state.life) * 0.5F;
        if (width <= 0F) return;
        BeamPronter.prontBeam(pose, sink, new Vec3(0D, HEIGHT, 0D), BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                state.age, 32, 0.25F, 0x8080FF, 0xFFFFFF, 4, width / 4F);
    }
}
