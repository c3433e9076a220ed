// Stand-in for Minecraft: net.minecraft.client.renderer.block.dispatch.ModelState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.dispatch;

public class ModelState {}
