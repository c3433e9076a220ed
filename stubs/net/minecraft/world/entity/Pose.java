// Stand-in for Minecraft: net.minecraft.world.entity.Pose, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class Pose {}
