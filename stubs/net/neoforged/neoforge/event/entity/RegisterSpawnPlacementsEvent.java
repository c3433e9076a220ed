// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.entity;

public class RegisterSpawnPlacementsEvent {
    public static class Operation {}
}
