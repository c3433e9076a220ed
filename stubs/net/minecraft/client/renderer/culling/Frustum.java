// Stand-in for Minecraft: net.minecraft.client.renderer.culling.Frustum, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.culling;

public class Frustum {}
