// Stand-in for Flywheel: dev.engine_room.flywheel.impl.instancing.GpuPopulationImpl, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.impl.instancing;

import dev.engine_room.flywheel.api.instance.GpuPopulation;
import dev.engine_room.flywheel.api.instance.GpuSimulation;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.model.Model;

import java.nio.ByteBuffer;
import java.util.function.LongConsumer;

import org.jspecify.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;

/**
 * The buffers of a GPU population. No compute shader runs here, so the buffers hold what the owner
 * wrote and the simulated tick only follows the targets it is given.
 */
public final class GpuPopulationImpl implements GpuPopulation {
    private final InstanceType<?> type;
    private final Model model;
    private final GpuSimulation simulation;
    private final int capacity;
    private final ByteBuffer auxiliary;
    private final ByteBuffer parameters;
    private @Nullable Readback readback;
    private int tick = -1;
    private boolean deleted;

    GpuPopulationImpl(InstanceType<?> type, Model model, GpuSimulation simulation, int capacity) {
        this.type = type;
        this.model = model;
        this.simulation = simulation;
        this.capacity = capacity;
        this.auxiliary = ByteBuffer.allocateDirect(simulation.auxiliarySize());
        this.parameters = ByteBuffer.allocateDirect(simulation.parameterSize());
    }

    @Override
    public void initialize(int tick) {
        this.tick = tick;
    }

    @Override
    public void auxiliary(int offset, int size, LongConsumer writer) {
        if (offset < 0 || size < 0 || offset + size > auxiliary.capacity()) {
            throw new IndexOutOfBoundsException("auxiliary region " + offset + "+" + size + " of " + auxiliary.capacity());
        }
        writer.accept(MemoryUtil.memAddress(auxiliary) + offset);
    }

    @Override
    public void parameters(int targetTick, LongConsumer writer) {
        if (tick < 0) throw new IllegalStateException("population not initialized");
        MemoryUtil.memSet(MemoryUtil.memAddress(parameters), 0, parameters.capacity());
        writer.accept(MemoryUtil.memAddress(parameters));
        // At most maxTicksPerFrame ticks are simulated per frame.
        tick = Math.max(tick, Math.min(targetTick, tick + simulation.maxTicksPerFrame()));
    }

    @Override
    public void onInvalidate(Readback readback) {
        this.readback = readback;
    }

    @Override
    public void delete() {
        deleted = true;
    }

    @Override
    public boolean deleted() {
        return deleted;
    }

    public InstanceType<?> type() {
        return type;
    }

    public Model model() {
        return model;
    }

    public GpuSimulation simulation() {
        return simulation;
    }

    public int capacity() {
        return capacity;
    }

    /** The last tick simulated. */
    public int tick() {
        return tick;
    }
}
