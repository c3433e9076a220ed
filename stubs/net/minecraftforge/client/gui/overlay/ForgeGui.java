// Stand-in for Forge: net.minecraftforge.client.gui.overlay.ForgeGui, which no registry serves. Only what the mod calls.
package net.minecraftforge.client.gui.overlay;

/** Forge's in-game HUD, handed to each overlay as it draws. */
public class ForgeGui {}
