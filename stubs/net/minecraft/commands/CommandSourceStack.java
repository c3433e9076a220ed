// Stand-in for Minecraft: net.minecraft.commands.CommandSourceStack, which no registry serves. Only what the mod calls.
package net.minecraft.commands;

public class CommandSourceStack {}
