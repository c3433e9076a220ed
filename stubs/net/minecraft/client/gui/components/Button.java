// Stand-in for Minecraft: net.minecraft.client.gui.components.Button, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.components;

public class Button {}
