// Stand-in for Minecraft: net.minecraft.server.commands.SetBlockCommand, which no registry serves. Only what the mod calls.
package net.minecraft.server.commands;

public class SetBlockCommand {
    public static class Mode {}
}
