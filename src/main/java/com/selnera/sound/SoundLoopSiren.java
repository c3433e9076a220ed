package com.selnera.sound;

import com.selnera.items.machine.ItemCassette;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The sound of a siren playing a cassette, at the siren, until the siren is gone or told to stop.
 * Whether it repeats is set apart from the track's sound type.
 */
public class SoundLoopSiren extends AbstractTickableSoundInstance {

	private final SoundEvent event;
	private final BlockEntity te;
	/** The volume the track asks for; the sound follows it each tick. */
	public float intendedVolume = 1.0F;

	public SoundLoopSiren(SoundEvent event, BlockEntity te, ItemCassette.SoundType type) {
		super(event, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
		this.event = event;
		this.te = te;
		this.x = te.getBlockPos().getX() + 0.5D;
		this.y = te.getBlockPos().getY() + 0.5D;
		this.z = te.getBlockPos().getZ() + 0.5D;
		this.delay = 0;
	}

	public void setRepeat(boolean repeat) {
		this.looping = repeat;
	}

	public BlockEntity getTE() {
		return te;
	}

	public SoundEvent getEvent() {
		return event;
	}

	@Override
	public void tick() {
		if (te.isRemoved()) {
			stop();
			return;
		}
		this.volume = intendedVolume;
	}

	public void endSound() {
		stop();
	}
}
