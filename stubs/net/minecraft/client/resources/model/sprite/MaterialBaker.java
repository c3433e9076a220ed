// Stand-in for Minecraft: net.minecraft.client.resources.model.sprite.MaterialBaker, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.sprite;

public class MaterialBaker {}
