// Stand-in for Forge: net.minecraftforge.client.gui.overlay.ForgeGui, which no registry serves. Only what the mod calls.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
