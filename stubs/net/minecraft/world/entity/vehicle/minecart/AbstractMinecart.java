// Stand-in for Minecraft: net.minecraft.world.entity.vehicle.minecart.AbstractMinecart, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.vehicle.minecart;

public class AbstractMinecart {}
