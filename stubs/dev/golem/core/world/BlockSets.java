// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.BlockSets, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** Door and trapdoor sets with their own sounds. */
public final class BlockSets {
    private BlockSets() {}

    /** A set opened by hand; its pressure plates and buttons reuse the door sounds. */
    public static BlockSetType type(String name, SoundType sound, SoundEvent doorOpen, SoundEvent trapdoorOpen,
                                    SoundEvent doorClose, SoundEvent trapdoorClose) {
        return new BlockSetType(name, true, true, true, BlockSetType.PressurePlateSensitivity.EVERYTHING, sound,
                doorClose, doorOpen, trapdoorClose, trapdoorOpen, doorClose, doorOpen, doorClose, doorOpen);
    }

    public static DoorBlock door(BlockSetType type, BlockBehaviour.Properties p) { return new DoorBlock(type, p); }

    public static TrapDoorBlock trapdoor(BlockSetType type, BlockBehaviour.Properties p) { return new TrapDoorBlock(type, p); }
}
