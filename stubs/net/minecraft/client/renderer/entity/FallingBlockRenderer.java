// Stand-in for Minecraft: net.minecraft.client.renderer.entity.FallingBlockRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

public class FallingBlockRenderer {}
