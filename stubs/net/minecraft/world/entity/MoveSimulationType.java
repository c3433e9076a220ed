// Stand-in for Minecraft: net.minecraft.world.entity.MoveSimulationType, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public enum MoveSimulationType { AUTHORITATIVE_SIDE, SIMULATED_SIDE }
