/*
 * Groups one chain instance per model for a single visual, each placed at the block position times
 * the local matrix. Channel values live in shared previous and current arrays: set() marks them
 * dirty only when a value's bits change, and write() then pushes them to every instance and flags
 * it changed. clock() writes straight into the instances and forces the next write() to flag them.
 * Light bounds come from sweeping each model's bounding sphere through its chain and the local
 * matrix.
 */
package com.selnera.client.render.flywheel;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

final class ChainParts {
    private final Model[] models;
    private final ChainInstance.Chain[] chains;
    private final Matrix4f local;
    private final ChainInstance[] instances;
    private final float[] previous;
    private final float[] current;
    /**
     * Starts true so the first write() uploads the channel values, which the constructor never
     * writes.
     */
    private boolean changed = true;

    ChainParts(VisualizationContext context, BlockPos visualPos, Matrix4fc local,
               Model[] models, ChainInstance.Chain[] chains, int channels) {
        this.models = models;
        this.chains = chains;
        this.local = new Matrix4f(local);
        this.previous = new float[channels];
        this.current = new float[channels];
        Matrix4f world = new Matrix4f()
                .translation(visualPos.getX(), visualPos.getY(), visualPos.getZ())
                .mul(local);
        this.instances = new ChainInstance[models.length];
        for (int i = 0; i < models.length; i++) {
            this.instances[i] = context.instancerProvider()
                    .instancer(ChainInstance.TYPE, models[i]).createInstance();
            // Pairs chains with models by index, so chains needs at least as many entries as
            // models.
            this.instances[i].chain(chains[i]).setTransform(world).light(0);
        }
    }

    void set(int channel, float from, float to) {
        // Compares raw bits, so a NaN that matches the stored NaN counts as unchanged, while 0 and
        // -0 count as a change.
        this.changed |= Float.floatToIntBits(this.previous[channel]) != Float.floatToIntBits(from)
                || Float.floatToIntBits(this.current[channel]) != Float.floatToIntBits(to);
        this.previous[channel] = from;
        this.current[channel] = to;
    }

    ChainInstance instance(int part) {
        return this.instances[part];
    }
    void clock(long base, int period) {
        for (ChainInstance i : this.instances) {
            i.clock(base, period);
        }
        // The clock words are already in slab memory, but setChanged() runs only inside write(),
        // so the flag forces that call.
        this.changed = true;
    }

    void write() {
        if (!this.changed) {
            return;
        }
        this.changed = false;
        for (ChainInstance i : this.instances) {
            i.channels(this.previous, this.current).setChanged();
        }
    }
    /**
     * Without channel ranges, sweep throws if any chain has a slide that is not in sine mode.
     */
    void includeLightBounds(double[] bounds, BlockPos anchor) {
        includeLightBounds(bounds, anchor, null, null);
    }

    void includeLightBounds(double[] bounds, BlockPos anchor,
                            float @Nullable [] low, float @Nullable [] high) {
        for (int i = 0; i < this.models.length; i++) {
            LightBounds.includeLightBounds(bounds,
                    this.chains[i].sweep(this.models[i].boundingSphere(), low, high),
                    this.local, anchor);
        }
    }

    void collectCrumblingInstances(Consumer<Instance> consumer) {
        for (ChainInstance i : this.instances) {
            consumer.accept(i);
        }
    }

    void delete() {
        for (ChainInstance i : this.instances) {
            i.delete();
        }
    }
}
