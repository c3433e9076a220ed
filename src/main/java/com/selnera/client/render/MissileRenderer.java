package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.missile.IMissilePitch;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

/**
 * Missiles: one OBJ per weapon. The model is turned by {@code viewYRot - 90} around Y first,
 * then by the interpolated pitch around Z, so the pitch composes in model space.
 */
public class MissileRenderer<T extends Entity & IMissilePitch> extends GemEntityRenderer<T, MissileRenderState> {

    private final WavefrontObj model;
    private final Surface surface;
    private final float scale;

    /** @param model path below {@code models/missiles/} in the hbm namespace
     *  @param texture path below {@code textures/models/missiles/} in the hbm namespace */
    public MissileRenderer(EntityRendererProvider.Context context, String model, String texture, float scale) {
        super(context);
        // Model and texture are given as paths relative to the missile folders in the hbm
        // namespace.
        this.model = WavefrontObj.load(Ids.of("hbm", "models/missiles/" + model));
        this.surface = Surface.cutout("hbm:textures/models/missiles/" + texture);
        this.scale = scale;
    }

    protected void setup(Gem.Model<MissileRenderState> declaration) {
        // Yaw comes first, then pitch, so pitch tilts about the model's Z after it has been
        // turned; swapping the order changes the pose.
        Gem.Part<MissileRenderState> body = declaration.part(model.all(true), surface)
                .angle(Gem.Axes.Y, s -> s.yaw - 90F)
                .angle(Gem.Axes.Z, s -> s.pitch);
        // Scale is only added when it differs from 1, so unscaled missiles carry no extra
        // transform.
        if(scale != 1F) body.scale(scale);
    }

    /** The loaded missile mesh. */
    public WavefrontObj model() {
        return model;
    }

    /** The fixed scale passed to the constructor. */
    public float modelScale() {
        return scale;
    }

    @Override
    public MissileRenderState createRenderState() {
        return new MissileRenderState();
    }

    @Override
    public void extract(T entity, MissileRenderState state, float partialTicks) {
        state.yaw = entity.getViewYRot(partialTicks);
        // The pitch comes from the entity through IMissilePitch, already interpolated by
        // partialTicks.
        state.pitch = entity.getMissilePitch(partialTicks);
    }
}
