// Stand-in for Minecraft: net.minecraft.world.entity.vehicle.boat.Boat, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.vehicle.boat;

public class Boat {}
