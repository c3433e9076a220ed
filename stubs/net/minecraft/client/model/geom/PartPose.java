// Stand-in for Minecraft: net.minecraft.client.model.geom.PartPose, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom;

public class PartPose {}
