// Stand-in for Minecraft: net.minecraft.world.entity.HumanoidArm, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class HumanoidArm {}
