// Stand-in for Minecraft: net.minecraft.client.renderer.state.gui.GuiElementRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.state.gui;

public interface GuiElementRenderState {}
