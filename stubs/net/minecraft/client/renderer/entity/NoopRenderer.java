// Stand-in for Minecraft: net.minecraft.client.renderer.entity.NoopRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

public class NoopRenderer {}
