/*
 * On each call, plays two sounds at the pump block's center: the steam-engine stroke with
 * arguments 0.5F and 0.75F, then a generic splash with 1.0F and 0.5F. Both go through
 * AudioSystem.playMachineSound keyed by the block position.
 */
package com.selnera.client;

import com.selnera.blockentity.machine.PumpBlockEntity;
import com.selnera.sound.AudioSystem;
import com.selnera.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** Plays the pump's stroke sound plus a splash. */
public final class PumpSound {

    private PumpSound() {
    }

    public static void tick(PumpBlockEntity be) {
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded client level there is nothing to play into, so the call stops here.
        if (mc.level == null) return;
        BlockPos pos = be.getBlockPos();
        // Adding 0.5 centers the sound in the block: a pump at (10, 64, -3) plays from (10.5,
        // 64.5, -2.5).
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        AudioSystem.playMachineSound(mc.level, pos, x, y, z, ModSounds.STEAM_ENGINE_OPERATE.get(), SoundSource.BLOCKS, 0.5F, 0.75F);
        AudioSystem.playMachineSound(mc.level, pos, x, y, z, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 1.0F, 0.5F);
    }
}
