// Stand-in for Flywheel: dev.engine_room.flywheel.impl.instancing.InstancerProviderImpl, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.impl.instancing;

import dev.engine_room.flywheel.api.instance.GpuPopulation;
import dev.engine_room.flywheel.api.instance.GpuSimulation;
import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.model.Model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Hands out one instancer per type, model and bias, and the GPU populations by identity. */
public final class InstancerProviderImpl implements InstancerProvider {
    private final Map<Key, InstancerImpl<?>> instancers = new LinkedHashMap<>();
    private final Map<Object, GpuPopulationImpl> populations = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model, int bias) {
        return (Instancer<I>) instancers.computeIfAbsent(new Key(type, model, bias), key -> new InstancerImpl<>(type, model));
    }

    /** A new population; one made earlier for the same identity is deleted. */
    @Override
    public synchronized GpuPopulation gpuPopulation(Object identity, InstanceType<?> type, Model model,
            GpuSimulation simulation, int capacity) {
        GpuPopulationImpl population = new GpuPopulationImpl(type, model, simulation, capacity);
        GpuPopulationImpl old = populations.put(identity, population);
        if (old != null) old.delete();
        return population;
    }

    public synchronized List<InstancerImpl<?>> instancers() {
        return new ArrayList<>(instancers.values());
    }

    public synchronized List<GpuPopulationImpl> populations() {
        populations.values().removeIf(GpuPopulationImpl::deleted);
        return new ArrayList<>(populations.values());
    }

    private record Key(InstanceType<?> type, Model model, int bias) {
    }
}
