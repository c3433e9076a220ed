package com.selnera.blocks.generic;

import com.selnera.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** What all crowbar-opened loot crates share once their loot is out. */
public final class LootCrateBlock {

    private LootCrateBlock() {
    }

    /**
     * Removes the opened crate at {@code pos} without dropping the crate itself and plays the
     * crate-break sound to everyone nearby. Called on the server after the loot has been dropped.
     */
    public static void finishOpening(Level level, BlockPos pos) {
        level.destroyBlock(pos, false);
        level.playSound(null, pos, ModSounds.CRATE_BREAK.get(), SoundSource.BLOCKS, 0.5F, 1.0F);
    }
}
