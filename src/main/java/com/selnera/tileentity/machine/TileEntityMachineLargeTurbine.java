/*
 * Large steam turbine built on the shared turbine base. Each server tick first lets the fluid
 * identifier in slots 0-1 set the type of tank 0, then runs the base turbine step, then derives
 * the fan acceleration from the resulting spin. The client tick runs the base client step, works
 * out the fan acceleration from its own spin with the same formula, and drives the looping sound.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.client.sound.LargeTurbineSoundHandler;
import com.selnera.inventory.container.ContainerMachineLargeTurbine;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Large steam turbine: up to 6,000 mB of steam a tick at 85%; slots 0-1 fluid identifier. */
public class TileEntityMachineLargeTurbine extends TileEntityTurbineBase implements MenuProvider {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.LARGE_TURBINE_LOOP.get();
	}



	public TileEntityMachineLargeTurbine(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_LARGE_TURBINE.get(), pos, state, 2, 512_000, 10_240_000);
	}

	@Override public String getDefaultName() { return "container.machineLargeTurbine"; }
	@Override protected int maxIntake() { return 6_000; }
	@Override protected double efficiency() { return 0.85D; }
	@Override public long getMaxPower() { return 100_000_000L; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineLargeTurbine te) {
		// The tank type is set before runTurbine so the turbine step already works with the type
		// chosen this tick.
		te.tanks[0].setType(0, 1, te.inventory);
		te.runTurbine();
		// Spin is scaled by 15 and rounded, e.g. spin 0.5 gives Math.round(7.5F) = 8.
		te.fanAcceleration = Math.round(te.spin * 15F);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineLargeTurbine te) {
		TileEntityTurbineBase.clientTick(level, pos, state, te);
		// The client computes its own value from its own spin, with the same formula as the
		// server.
		te.fanAcceleration = Math.round(te.spin * 15F);
		LargeTurbineSoundHandler.tickLoop(te);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineLargeTurbine(id, inventory, worldPosition);
	}
}
