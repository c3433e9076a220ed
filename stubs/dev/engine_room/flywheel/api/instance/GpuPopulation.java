// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.GpuPopulation, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

import java.util.function.LongConsumer;

/** Instances created and moved by a {@link GpuSimulation}; the caller only feeds its buffers. */
public interface GpuPopulation {
    /** Starts the simulation at the given tick. */
    void initialize(int tick);

    /** Lets the writer fill {@code size} bytes of the auxiliary buffer from {@code offset}. */
    void auxiliary(int offset, int size, LongConsumer writer);

    /** Lets the writer fill the parameter block for the frame that simulates up to {@code targetTick}. */
    void parameters(int targetTick, LongConsumer writer);

    /** Called with the state, control, auxiliary and order buffers when the population is invalidated. */
    void onInvalidate(Readback readback);

    void delete();

    boolean deleted();

    @FunctionalInterface
    interface Readback {
        void read(long state, long control, long auxiliary, long order);
    }
}
