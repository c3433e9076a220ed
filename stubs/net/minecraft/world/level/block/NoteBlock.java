// Stand-in for Minecraft: net.minecraft.world.level.block.NoteBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

public class NoteBlock {}
