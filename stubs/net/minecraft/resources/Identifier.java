// Stand-in for Minecraft: net.minecraft.resources.Identifier, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

public class Identifier {}
