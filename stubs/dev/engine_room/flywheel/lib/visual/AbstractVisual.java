// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.AbstractVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visual.Visual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

/** A visual built in a context, for a level; deleting it twice deletes once. */
public abstract class AbstractVisual implements Visual {
    protected final VisualizationContext visualizationContext;
    protected final Level level;
    protected boolean deleted;

    protected AbstractVisual(VisualizationContext context, Level level, float partialTick) {
        this.visualizationContext = context;
        this.level = level;
    }

    protected InstancerProvider instancerProvider() {
        return visualizationContext.instancerProvider();
    }

    protected Vec3i renderOrigin() {
        return visualizationContext.renderOrigin();
    }

    @Override
    public void update(float partialTick) {
    }

    protected abstract void _delete();

    @Override
    public final void delete() {
        if (deleted) return;
        _delete();
        deleted = true;
    }
}
