/*
 * Base for effect visuals drawn as one instanced camera-facing quad: a subclass computes position,
 * size and colour in frame, and write pushes them into a single instance from the shared instancer
 * for the given model. frame runs once in the constructor and again at the start of every rendered
 * frame; update does nothing.
 */
package com.selnera.client.particle;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;

/** One camera-facing quad an effect writes every frame: where it is, how big and which colour. */
abstract class BillboardVisual<T> implements EffectVisual<T>, SimpleDynamicVisual {
    protected final T effect;
    private final InstanceParticle instance;
    private final Vec3i origin;

    BillboardVisual(VisualizationContext context, T effect, Model model, float partialTick) {
        this.effect = effect;
        this.origin = context.renderOrigin();
        this.instance = context.instancerProvider().instancer(InstanceParticle.TYPE, model).createInstance();
        // Runs last so effect, origin and instance are set before the subclass's frame reads them;
        // subclass fields are not yet assigned at this point.
        frame(partialTick);
    }

    /** Writes the quad at (x, y, z) in the world, {@code size} wide, or hides it when {@code size <= 0}. */
    protected final void write(double x, double y, double z, float size, int argb, int light) {
        instance.setVisible(size > 0);
        if (size <= 0) return;
        // Made relative to the render origin before narrowing to float, keeping precision far from
        // the world origin.
        float rx = (float) (x - origin.getX()), ry = (float) (y - origin.getY()), rz = (float) (z - origin.getZ());
        instance.position(rx, ry, rz).previousPosition(rx, ry, rz).size(size).animation(0, 0, 0, 1);
        instance.colorArgb(argb);
        instance.light(light).setChanged();
    }

    protected abstract void frame(float partialTick);

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        frame(context.partialTick());
    }

    @Override
    public void update(float partialTick) {
    }

    @Override
    public void delete() {
        instance.delete();
    }

    static int argb(float a, float r, float g, float b) {
        // Each channel is clamped to 0–1 and truncated to 0–255: alpha 0.5 gives 127.
        return (int) (Math.clamp(a, 0, 1) * 255) << 24 | (int) (Math.clamp(r, 0, 1) * 255) << 16
                | (int) (Math.clamp(g, 0, 1) * 255) << 8 | (int) (Math.clamp(b, 0, 1) * 255);
    }
}
