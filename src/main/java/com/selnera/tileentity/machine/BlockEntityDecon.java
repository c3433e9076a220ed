/*
 * Each server tick gathers the living entities in a box around the pad. For each one it lowers
 * radiation, removes the radiation effect and clears the list returned by getCont. It then
 * notifies every listener on DECONTAMINATED once, passing the whole list. Client ticks only spawn
 * one aura particle at a random point above the pad. The two sides share nothing but the block
 * position.
 */
package com.selnera.tileentity.machine;

import com.selnera.capability.HbmLivingProps;
import com.selnera.particle.helper.HbmEffectNT;
import com.selnera.potion.ModEffects;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.hook.Hook;
import dev.golem.core.world.Effects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Decontamination pad; the server clears entities standing on it, clients render the particle aura. */
public final class BlockEntityDecon extends BlockEntity {

	/**
	 * Serves twice: as the horizontal padding of the capture box and as the radiation removed from
	 * each entity per tick.
	 */
	private static final double RAD_REMOVE = 0.5D;
	/** Notified after a pad has decontaminated one or more entities. */
	public static final Hook<Decontaminated> DECONTAMINATED = Hook.notifying();

	public BlockEntityDecon(final BlockPos pos, final BlockState state) {
		super(ModBlockEntities.DECON.get(), pos, state);
	}

	public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final BlockEntityDecon decon) {
		// Entity lookup and the listener signature need a ServerLevel, so any other level is
		// skipped.
		if (!(level instanceof ServerLevel server)) {
			return;
		}
		// The box is the block widened by 0.5 on each horizontal side, making it 2 blocks across,
		// and reaches 2 blocks up from the pad's base.
		final AABB area = new AABB(pos.getX() - RAD_REMOVE, pos.getY(), pos.getZ() - RAD_REMOVE,
				pos.getX() + 1D + RAD_REMOVE, pos.getY() + 2D, pos.getZ() + 1D + RAD_REMOVE);
		final var targets = server.getEntitiesOfClass(LivingEntity.class, area);
		for (final LivingEntity living : targets) {
			HbmLivingProps.incrementRadiation(living, -RAD_REMOVE);
			Effects.removeRegistered(living, ModEffects.RADIATION.get());
			HbmLivingProps.getCont(living).clear();
		}
		// Listeners fire only on ticks that caught at least one entity.
		if (!targets.isEmpty()) {
			for (final Decontaminated listener : DECONTAMINATED) {
				listener.decontaminated(server, pos, targets);
			}
		}
	}

	public static void clientTick(final Level level, final BlockPos pos, final BlockState state, final BlockEntityDecon decon) {
		// The random x and z fall in 0.125..0.875 of the block, which keeps particles off its
		// edges.
		HbmEffectNT.DeconAura.summonParticle(level, pos.getX() + 0.125D + level.getRandom().nextDouble() * 0.75D,
				pos.getY() + 1.1D, pos.getZ() + 0.125D + level.getRandom().nextDouble() * 0.75D, null);
	}

	@FunctionalInterface
	public interface Decontaminated {

		void decontaminated(ServerLevel level, BlockPos pos, List<LivingEntity> entities);
	}
}
