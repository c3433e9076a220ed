/*
 * Every fifth game tick on a server level, the emitter maps effect to a particle type and sends
 * three particles spread around a point just above the centre of its top face. The effect value is
 * stored under "effect" through saveData and loadData.
 */
package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModDecoCrateBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A particle emitter for builders: it puffs its effect out of its top. The effect is cycled with a
 * hand drill: 0 off, 1 smoke, 2 flames, 3 sparks.
 */
public class TileEntityPartEmitter extends TileEntityLoadedBase {

	public int effect;

	public TileEntityPartEmitter(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.PART_EMITTER.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPartEmitter te) {
		if(!(level instanceof ServerLevel server) || level.getGameTime() % 5 != 0) return;
		// Any value outside 1 to 3, negatives included, maps to null and emits nothing.
		SimpleParticleType particle = switch(te.effect) {
			case 1 -> ParticleTypes.LARGE_SMOKE;
			case 2 -> ParticleTypes.FLAME;
			case 3 -> ParticleTypes.ELECTRIC_SPARK;
			default -> null;
		};
		// Y + 1.1 puts the spawn point 0.1 above the top face; the spread is 0.2 on X and Z and
		// 0.1 on Y.
		if(particle != null) server.sendParticles(particle, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 3, 0.2, 0.1, 0.2, 0.02);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("effect", effect);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A missing key loads as 0, off.
		effect = in.getIntOr("effect", 0);
	}
}
