// Stand-in for Minecraft: net.minecraft.server.commands.SetBlockCommand, which no registry serves. Only what the mod calls.
package net.minecraft.server.commands;

/** The /setblock command. */
public class SetBlockCommand {
    /** How the block is set: replacing, only into air, or breaking what is there first. */
    public enum Mode { REPLACE, DESTROY }
}
