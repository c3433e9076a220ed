// Stand-in for Minecraft: net.minecraft.client.resources.model.ModelManager, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

public class ModelManager {}
