// Stand-in for Minecraft: net.minecraft.client.model.geom.ModelPart, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom;

public class ModelPart {}
