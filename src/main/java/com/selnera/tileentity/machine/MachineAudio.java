package com.selnera.tileentity.machine;

import java.util.function.Supplier;

import com.selnera.blockentity.AudioLoop;
import com.selnera.blockentity.MachineSoundProvider;
import com.selnera.sound.AudioSystem;
import com.selnera.sound.SoundHandle;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * The looping sound of one machine: which sound, how far up from the block it plays and how far
 * it carries. Machines hand their {@link AudioLoop} calls to it.
 */
public final class MachineAudio {

	private final MachineSoundProvider machine;
	private final Supplier<? extends SoundEvent> sound;
	private final float height;
	private final float range;
	private SoundHandle handle;

	public MachineAudio(MachineSoundProvider machine, Supplier<? extends SoundEvent> sound, float height, float range) {
		this.machine = machine;
		this.sound = sound;
		this.height = height;
		this.range = range;
	}

	public void loop(boolean playing, float volume) {
		handle = AudioLoop.loop(machine, handle, playing, volume, 0F, false);
	}

	public void loop(boolean playing, float volume, float pitch) {
		handle = AudioLoop.loop(machine, handle, playing, volume, pitch, true);
	}

	/** A new loop of the sound at the machine; null while the machine has no sound. */
	public SoundHandle create() {
		SoundEvent event = sound == null ? null : sound.get();
		if(event == null) return null;
		BlockPos pos = machine.getBlockPos();
		return AudioSystem.getLoopedSound(event, SoundSource.BLOCKS, pos.getX() + 0.5F, pos.getY() + height, pos.getZ() + 0.5F, 1.0F, range, 1.0F, 20);
	}
}
