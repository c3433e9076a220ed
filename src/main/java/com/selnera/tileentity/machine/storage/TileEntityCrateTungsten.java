/*
 * Keeps a heat counter alongside the lockable crate inventory. addJoules raises it, and each
 * server tick lowers it and syncs it; clients puff smoke while the synced value is above zero. The
 * counter is saved with the crate and also sent over the network.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerCrateTungsten;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tungsten crate: a heat-proof lockable crate. Energy beamed into it is held as heat, which it
 * sheds over time; a hot crate smokes.
 */
public class TileEntityCrateTungsten extends TileEntityCrateBase implements MenuProvider {

	/** Stored heat; beams add to it and it cools by a twentieth each tick. */
	public long joules;

	public TileEntityCrateTungsten(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.CRATE_TUNGSTEN.get(), pos, state, 27);
	}

	@Override
	public String getDefaultName() {
		return "container.crateTungsten";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCrateTungsten te) {
		if(te.joules > 0) {
			// Sheds a twentieth of the heat, at least 1, so it always reaches zero; 100 drops to
			// 95, while anything at or below 39 loses just 1 per tick.
			te.joules -= Math.max(1, te.joules / 20);
			te.setChanged();
		}
		// Syncs every tick, not only while cooling, so clients also learn when the heat reaches
		// zero.
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityCrateTungsten te) {
		// About one tick in five emits a smoke puff at a random spot just above the top.
		if(te.joules > 0 && level.getRandom().nextInt(5) == 0) {
			level.addParticle(ParticleTypes.LARGE_SMOKE, pos.getX() + level.getRandom().nextDouble(), pos.getY() + 1.1, pos.getZ() + level.getRandom().nextDouble(), 0, 0.05, 0);
		}
	}

	public void addJoules(long amount) {
		// No upper bound is applied here.
		joules += amount;
		setChanged();
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCrateTungsten(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Written as one long after the base data, and deserialize reads it back at the same
		// position.
		buf.writeLong(joules);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		joules = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("joules", joules);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A save without the key loads as cold.
		joules = in.getLongOr("joules", 0L);
	}
}
