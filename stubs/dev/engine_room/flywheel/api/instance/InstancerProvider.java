// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.InstancerProvider, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

import dev.engine_room.flywheel.api.model.Model;

public interface InstancerProvider {
    /** The instancer for a type and model; the same arguments give the same instancer. */
    <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model, int bias);

    default <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model) {
        return instancer(type, model, 0);
    }

    /** A population whose instances a GPU simulation creates and moves; identity keys it. */
    GpuPopulation gpuPopulation(Object identity, InstanceType<?> type, Model model, GpuSimulation simulation,
            int capacity);
}
