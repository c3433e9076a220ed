// Stand-in for Minecraft: net.minecraft.world.entity.Entity, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class Entity {
    public static class MoveFunction {}
    public static class MovementEmission {}
    public static class RemovalReason {}
}
