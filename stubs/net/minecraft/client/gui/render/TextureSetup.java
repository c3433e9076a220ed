// Stand-in for Minecraft: net.minecraft.client.gui.render.TextureSetup, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.render;

public class TextureSetup {}
