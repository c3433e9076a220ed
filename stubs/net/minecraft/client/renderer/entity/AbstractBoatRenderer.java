// Stand-in for Minecraft: net.minecraft.client.renderer.entity.AbstractBoatRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

public class AbstractBoatRenderer {}
