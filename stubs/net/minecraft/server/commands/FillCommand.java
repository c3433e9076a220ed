// Stand-in for Minecraft: net.minecraft.server.commands.FillCommand, which no registry serves. Only what the mod calls.
package net.minecraft.server.commands;

public class FillCommand {}
