// Stand-in for Minecraft: net.minecraft.server.commands.FillCommand, which no registry serves. Only what the mod calls.
package net.minecraft.server.commands;

/** The /fill command. */
public class FillCommand {
    /** How the region is filled. */
    public enum Mode { REPLACE, OUTLINE, HOLLOW, DESTROY }
}
