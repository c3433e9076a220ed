// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus to collect where entity types may spawn. */
public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public record Placement<T extends Entity>(EntityType<T> entityType, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {}

    private final List<Placement<?>> placements = new ArrayList<>();

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        placements.add(new Placement<>(entityType, placementType, heightmap, predicate, operation));
    }

    public List<Placement<?>> getPlacements() {
        return Collections.unmodifiableList(placements);
    }

    /** How a predicate combines with one already registered. */
    public enum Operation {
        OR,
        AND,
        REPLACE
    }
}
