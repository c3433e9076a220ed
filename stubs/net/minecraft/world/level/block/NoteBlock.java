// Stand-in for Minecraft: net.minecraft.world.level.block.NoteBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NoteBlock extends Block {
    public NoteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static float getPitchFromNote(int note) { return (float) Math.pow(2.0, (note - 12) / 12.0); }
}
