// Stand-in for Minecraft: net.minecraft.client.renderer.state.level.CameraRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {}
