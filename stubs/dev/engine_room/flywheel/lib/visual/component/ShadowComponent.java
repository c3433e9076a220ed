// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.component.ShadowComponent, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual.component;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.world.entity.Entity;

/** The round shadow under an entity. Drawing does nothing in this stand-in; radius and strength are kept. */
public final class ShadowComponent {
    private float radius;
    private float strength = 1.0F;

    public ShadowComponent(VisualizationContext context, Entity entity) {
    }

    public ShadowComponent radius(float radius) {
        this.radius = radius;
        return this;
    }

    public ShadowComponent strength(float strength) {
        this.strength = strength;
        return this;
    }

    public float radius() {
        return radius;
    }

    public float strength() {
        return strength;
    }

    public void beginFrame(DynamicVisual.Context frame) {
    }

    public void delete() {
    }
}
