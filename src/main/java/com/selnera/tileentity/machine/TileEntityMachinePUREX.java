/*
 * PUREX plant built on the shared processor. The constructor ties module 0 to the PUREX recipes,
 * item slots 4-6 as inputs, 7-12 as outputs, three input tanks and one output tank. Each server
 * tick sets the frame flag from the block five above, then runs the shared processor tick. The
 * frame flag is synced to clients after the base fields but is never saved.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.inventory.container.ContainerMachinePUREX;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.PUREXRecipes;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * PUREX reprocessing plant. Slots: 0 battery, 1 blueprint, 2-3 upgrades, 4-6 inputs, 7-12 outputs.
 * Three input tanks, one output tank; the frame shows once a roof stands over it.
 */
public class TileEntityMachinePUREX extends TileEntityMachineProcessor {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.CHEMPLANT_OPERATE.get();
	}


	public final FluidTankNTM[] inputTanks = {new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000)};
	public final FluidTankNTM[] outputTanks = {new FluidTankNTM(Fluids.NONE, 24_000)};
	public final ModuleMachineBase purexModule;
	public boolean frame;

	public TileEntityMachinePUREX(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PUREX.get(), pos, state, 13, 1_000_000L);
		// range(4, 3) and range(7, 6) match the slots 4-6 and 7-12 named in the class comment.
		purexModule = module(0, PUREXRecipes.INSTANCE, range(4, 3), range(7, 6), inputTanks, outputTanks);
	}

	@Override public String getDefaultName() { return "container.machinePUREX"; }
	@Override protected ModuleMachineBase[] modules() { return new ModuleMachineBase[] {purexModule}; }
	/**
	 * The upgrade slots are 2 and 3, which sit between the blueprint and the inputs.
	 */
	@Override protected int[] upgradeSlots() { return new int[] {2, 3}; }
	@Override protected int portRadius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePUREX te) {
		// Any non-air block exactly five above counts as a roof. The flag is set before
		// delegating, so the shared tick already sees this tick's value.
		te.frame = !level.getBlockState(pos.above(5)).isAir();
		TileEntityMachineProcessor.serverTick(level, pos, state, te);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachinePUREX(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The flag follows the base fields, and deserialize reads it back in the same order.
		buf.writeBoolean(frame);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		frame = buf.readBoolean();
	}
}
