package com.selnera.client.render.entity;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * An entity drawn whole from one model in one skin, turned to where it heads: yaw about Y, then
 * pitch about X, the model facing +Z at rest. Subclasses move or add parts in {@link #place} and
 * {@link #parts}.
 */
abstract class ObjEntityRenderer<T extends Entity> extends GemEntityRenderer<T, ObjEntityRenderer.State> {

    public static class State extends CompatEntityRenderState {
        public float yaw;
        public float pitch;
        /** Ticks lived, with the partial tick. */
        public float age;
    }

    protected final WavefrontObj model;
    protected final Surface surface;

    protected ObjEntityRenderer(EntityRendererProvider.Context context, WavefrontObj model, Surface surface) {
        super(context);
        this.shadowRadius = 0F;
        this.model = model;
        this.surface = surface;
    }

    /** Places the model; turns it to the entity's heading. */
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> -s.yaw).angle(Gem.Axes.X, s -> s.pitch);
    }

    /** Hangs the model on its place: all of it. */
    protected void parts(Gem.Part<State> placed) {
        placed.child(model.all(), surface);
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        parts(place(declaration.joint()));
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public boolean culled(T entity) {
        return false;
    }

    @Override
    public void extract(T entity, State state, float partialTicks) {
        // Living things face the way their body does, everything else the way it moves.
        state.yaw = entity instanceof LivingEntity living
                ? Mth.rotLerp(partialTicks, living.yBodyRotO, living.yBodyRot)
                : Mth.rotLerp(partialTicks, entity.yRotO, entity.getYRot());
        state.pitch = Mth.lerp(partialTicks, entity.xRotO, entity.getXRot());
        state.age = entity.tickCount + partialTicks;
    }
}
