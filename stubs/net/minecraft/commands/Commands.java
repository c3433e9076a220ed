// Stand-in for Minecraft: net.minecraft.commands.Commands, which no registry serves. Only what the mod calls.
package net.minecraft.commands;

public class Commands {}
