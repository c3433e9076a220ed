package com.selnera.blocks.bomb;

import com.selnera.blockentity.bomb.NukeAssemblyBlockEntity;
import com.selnera.interfaces.TriggerResult;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Shared detonation for bombs backed by a {@link NukeAssemblyBlockEntity}: the yield is
 * read from the block entity and subclasses spawn the actual charge. */
public abstract class NukeAssemblyBlock extends BombRotatableBlock {

	protected NukeAssemblyBlock(Properties props) {
		super(props);
	}

	/** Detonates when the assembly reports a yield; a negative yield means a component is
	 * missing and nothing happens. */
	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity igniter) {
		if (level.isClientSide()) return TriggerResult.NONE;
		if (!(level.getBlockEntity(pos) instanceof NukeAssemblyBlockEntity be)) return TriggerResult.NONE;
		int yield = be.yield();
		// The yield is checked before anything is cleared, so a failed trigger leaves the assembly
		// and its contents in place.
		if (yield < 0) return TriggerResult.MISSING_COMPONENT;
		// The slots are cleared before the block is removed so the components are not dropped as
		// items when the bomb goes off.
		be.clearSlots();
		level.removeBlock(pos, false);
		ignite(level, pos, yield, igniter);
		return TriggerResult.DETONATED;
	}

	/** Plays the generic explosion sound at {@code pos}. */
	protected static void playBoom(Level level, BlockPos pos) {
		level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS,
				1.0F, level.getRandom().nextFloat() * 0.1F + 0.9F);
	}

	/** Spawn the charge for {@code yield}; {@code source} is the entity that set it off, if any. */
	protected abstract void ignite(Level level, BlockPos pos, int yield, @Nullable Entity source);
}
