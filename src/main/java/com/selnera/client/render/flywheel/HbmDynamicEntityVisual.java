package com.selnera.client.render.flywheel;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Base of the mod's per-frame entity visuals. Each frame it checks the entity is in view and then calls
 * {@link #frame}; far away entities are updated less often (every 2nd frame beyond {@value #NEAR} blocks, every 4th
 * beyond {@value #FAR}), since their motion is too small on screen to need every frame.
 */
public abstract class HbmDynamicEntityVisual<T extends Entity> extends AbstractEntityVisual<T> implements SimpleDynamicVisual {

    private static final double NEAR = 48D;
    private static final double FAR = 96D;

    private int frameCounter;

    protected HbmDynamicEntityVisual(VisualizationContext context, T entity, float partialTick) {
        super(context, entity, partialTick);
    }

    /** Brings the instances up to date for this frame. */
    protected abstract void frame(DynamicVisual.Context context);

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        if (!isVisible(context.frustum())) return;
        if (skipThisFrame(context)) return;
        frame(context);
    }

    /** Whether this frame's update is skipped for distance. */
    protected boolean skipThisFrame(DynamicVisual.Context context) {
        int counter = frameCounter++;
        Vec3 camera = context.camera().position();
        double distance = entity.position().distanceToSqr(camera);
        if (distance > FAR * FAR) return (counter & 3) != 0;
        if (distance > NEAR * NEAR) return (counter & 1) != 0;
        return false;
    }
}
