/*
 * Specializes the shared oil processor to split hot crude into four fraction tanks, and adds a
 * damaged state. While hasExploded is set, serverTick skips processing and instead spills up to 50
 * mB of feed a tick into the world. explode and repair flip that flag and mark the entity for
 * saving. The flag is saved and synced to clients, where it adds smoke and silences the loop
 * sound.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.container.ContainerMachineRefinery;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FluidReleaseType;
import com.selnera.inventory.fluid.trait.FluidTrait;
import com.selnera.inventory.recipes.RefineryRecipes;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Oil refinery: splits 100 mB of hot crude a tick into its four fractions for 5 HE. An explosion
 * tears it open; then it leaks what it holds until repaired.
 */
public class TileEntityMachineRefinery extends TileEntityOilProcessorBase implements MenuProvider {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.BOILER.get();
	}


	public boolean hasExploded;
	public Object lastExplosion;

	public TileEntityMachineRefinery(BlockPos pos, BlockState state) {
		// One 64,000 mB feed tank, fixed to hot oil here, is followed by four 24,000 mB tanks, one
		// per fraction.
		super(ModBlockEntities.MACHINE_REFINERY.get(), pos, state, 1, 1_000L, 64_000, 24_000, 24_000, 24_000, 24_000);
		tanks[0].setTankType(Fluids.HOTOIL);
	}

	@Override public String getDefaultName() { return "container.machineRefinery"; }
	@Override protected int feedPerOperation() { return 100; }
	@Override protected long powerPerOperation() { return 5L; }

	@Override
	protected FluidStack[] products(FluidType feed) {
		RefineryRecipes.RefineryRecipe recipe = RefineryRecipes.getRefinery(feed);
		// The four fractions map onto the four product tanks in order.
		return recipe == null ? null : new FluidStack[] {recipe.frac1, recipe.frac2, recipe.frac3, recipe.frac4};
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRefinery te) {
		if(te.hasExploded) {
			// A full 64,000 mB feed tank takes 1,280 ticks to empty at 50 mB a tick. The release
			// event fires only when some fluid actually left.
			int spill = Math.min(te.tanks[0].getFill(), 50);
			te.tanks[0].setFill(te.tanks[0].getFill() - spill);
			if(spill > 0) FluidTrait.onRelease(level, pos, te.tanks[0].getTankType(), FluidReleaseType.SPILL, spill);
		} else {
			te.process(1);
		}
		// finishTick runs in both the damaged and the working state.
		te.finishTick();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRefinery te) {
		// Smoke appears on roughly one client tick in three, 9 blocks up, and only while the
		// refinery is damaged.
		if(te.hasExploded && level.getRandom().nextInt(3) == 0) {
			level.addParticle(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE, pos.getX() + 0.5, pos.getY() + 9, pos.getZ() + 0.5, 0, 0.1, 0);
		}
		com.selnera.client.RefinerySound.tick(te);
	}

	public void explode() {
		hasExploded = true;
		setChanged();
	}

	@Override
	public boolean tickSound() {
		// operating comes from the base class; the loop sound stops while damaged even if that
		// flag is still set.
		return operating && !hasExploded;
	}

	public boolean isDamaged() {
		return hasExploded;
	}

	public void repair() {
		hasExploded = false;
		setChanged();
	}

	public List<RecipesCommon.AStack> getRepairMaterials() {
		// Repair calls for 16 iron ingots; List.of returns an unmodifiable list.
		return List.of(new RecipesCommon.ComparableStack(Items.IRON_INGOT, 16));
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineRefinery(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Appended after the base fields, matching the order in which deserialize reads them.
		buf.writeBoolean(hasExploded);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		hasExploded = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("hasExploded", hasExploded);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		hasExploded = in.getBooleanOr("hasExploded", false);
	}
}
