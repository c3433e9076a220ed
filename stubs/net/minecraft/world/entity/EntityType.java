// Stand-in for Minecraft: net.minecraft.world.entity.EntityType, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public interface EntityType<T> {
    public static class Builder {}
    public static class EntityFactory<T> {}
}
