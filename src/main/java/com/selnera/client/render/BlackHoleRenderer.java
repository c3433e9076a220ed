/*
 * Renders black holes and related entities as two copies of one sphere model under a joint scaled
 * by the hole's size. One copy is a solid black core. The other is flattened into a fully lit,
 * tinted disc that turns about Y. extract works out size, spin, colour and jets from the entity's
 * type and age. submitUndeclared then adds a spiral beam up and down from the centre, but only for
 * a quasar.
 */
package com.selnera.client.render;

import com.selnera.client.render.entity.NtmEntityModels;
import com.selnera.entity.effect.BlackHoleEntity;
import com.selnera.entity.effect.EntityQuasar;
import com.selnera.entity.effect.RagingVortexEntity;
import com.selnera.entity.effect.VortexEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Black holes and their kin: a black sphere as large as the hole, ringed by a glowing accretion
 * disc that spins round it - orange for a black hole, violet for a vortex, red and faster for a
 * raging one. A quasar adds a jet out of each pole.
 */
public class BlackHoleRenderer<T extends Entity> extends GemEntityRenderer<T, BlackHoleRenderer.State> {

    private static final Surface CORE = Surface.solid("hbm:textures/models/black.png");
    private static final Surface DISC = Surface.emissive("hbm:textures/models/bhole_disc.png");

    /**
     * These defaults are a unit size and an orange disc, the same values extract uses for an
     * entity with no special type.
     */
    public static final class State extends CompatEntityRenderState {
        float size = 1F;
        float spin;
        int discColor = 0xFFFF8000;
        boolean jets;
        int age;
    }

    public BlackHoleRenderer(EntityRendererProvider.Context context) {
        super(context);
        // No ground shadow is drawn under the hole.
        this.shadowRadius = 0F;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // The size stretches the joint, so the core and the disc both grow with the hole.
        var hole = declaration.offScreen().joint().stretch(s -> s.size);
        hole.child(NtmEntityModels.SPHERE.all(), CORE);
        // This is the same sphere, squashed to a disc three times as wide and 0.05 as tall. It is
        // lit at full brightness whatever the surrounding light.
        hole.child(NtmEntityModels.SPHERE.all(), DISC)
                .angle(Gem.Axes.Y, s -> s.spin)
                .scale(3F, 0.05F, 3F)
                .tint(s -> s.discColor)
                .light(s -> 0xF000F0)
                .order(1);
    }

    @Override
    public boolean culled(T entity) {
        // Culling never hides these entities.
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T entity, State state, float partialTicks) {
        // Only a BlackHoleEntity reports a size; every other type is drawn at size 1.
        state.size = entity instanceof BlackHoleEntity hole ? hole.getSize() : 1F;
        float ticks = entity.tickCount + partialTicks;
        boolean raging = entity instanceof RagingVortexEntity;
        // The spin is 12 degrees per tick when raging, otherwise 4, wrapped to a full turn. For
        // example, tick 100 with partialTicks 0.5 while raging gives 1206 % 360 = 126.
        state.spin = ticks * (raging ? 12F : 4F) % 360F;
        // The first matching type wins, checked in order: raging, then vortex, then quasar, then
        // the orange default.
        state.discColor = raging ? 0xFFFF2020 : entity instanceof VortexEntity ? 0xFFA040FF
                : entity instanceof EntityQuasar ? 0xFF80C0FF : 0xFFFF8000;
        state.jets = entity instanceof EntityQuasar;
        state.age = entity.tickCount;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (!state.jets) return;
        // Each jet reaches 20 times the hole's size. A size of 2 gives 40 blocks up and 40 down.
        double reach = state.size * 20D;
        for (int pole = -1; pole <= 1; pole += 2) {
            // The spiral's start angle is age times 10 degrees, so the helix advances 10 degrees
            // per tick. Both the joint spread and the layer width scale with size.
            BeamPronter.prontBeam(pose, sink, new Vec3(0D, reach * pole, 0D), BeamPronter.EnumWaveType.SPIRAL,
                    BeamPronter.EnumBeamType.SOLID, state.age * 10, 16, state.size * 0.25F, 0x4080FF, 0xFFFFFF, 3, state.size * 0.1F);
        }
    }
}
