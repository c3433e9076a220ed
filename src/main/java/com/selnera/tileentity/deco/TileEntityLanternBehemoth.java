/*
 * A broken lantern sends five spark particles at the block's centre four and a half blocks up on
 * about one server tick in a hundred, and every lantern calls networkPackNT(150) once each 20 game
 * ticks. The isBroken flag crosses the network through serialize and deserialize and is kept on
 * disk through saveData and loadData.
 */
package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModDungeonBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The core of a behemoth lantern. The ones the dungeons leave behind are broken: their lamp, four
 * blocks up, throws off a spark now and then.
 */
public class TileEntityLanternBehemoth extends TileEntityLoadedBase {

	public boolean isBroken;

	public TileEntityLanternBehemoth(BlockPos pos, BlockState state) {
		super(ModDungeonBlockEntities.LANTERN_BEHEMOTH.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityLanternBehemoth te) {
		// nextInt(100) == 0 gives a 1 in 100 chance per tick; the checks short-circuit, so an
		// unbroken lamp never rolls.
		if(te.isBroken && level instanceof ServerLevel server && level.getRandom().nextInt(100) == 0)
			server.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.getX() + 0.5, pos.getY() + 4.5, pos.getZ() + 0.5, 5, 0.2, 0.2, 0.2, 0.1);
		if(level.getGameTime() % 20 == 0) te.networkPackNT(150);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(isBroken);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// Reads after super.deserialize in the same order serialize wrote, so the boolean lines up
		// with its write.
		isBroken = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("isBroken", isBroken);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A missing key loads as unbroken.
		isBroken = in.getBooleanOr("isBroken", false);
	}
}
