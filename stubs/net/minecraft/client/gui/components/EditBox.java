// Stand-in for Minecraft: net.minecraft.client.gui.components.EditBox, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.components;

public class EditBox {}
