/*
 * Runs plasma forge recipes through one processor module, gated by the heat of the torus node it
 * claims. Each server tick it reads the torus plasma into plasmaEnergySync. It then feeds one
 * booster item from slot 2 if the whole charge fits. The base processor tick runs only when that
 * heat reaches the selected recipe's ignition temperature. A charged booster adds a second module
 * update on every tick that processed. plasmaEnergySync and booster are synced, but only booster
 * is saved.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.inventory.container.ContainerMachinePlasmaForge;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.PlasmaForgeRecipe;
import com.selnera.inventory.recipes.PlasmaForgeRecipes;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityMachineProcessor;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plasma forge: crafts with the heat of the torus plasma it faces. A recipe runs only while the
 * plasma is at least its ignition temperature; a booster item in slot 2 charges the booster, which
 * doubles the speed while it lasts. Slots: 0 battery, 1 blueprint, 2 booster, 3-14 inputs, 15 output.
 */
public class TileEntityFusionPlasmaForge extends TileEntityMachineProcessor {

	/**
	 * Items accepted as booster fuel.
	 */
	public static final TagKey<Item> BOOSTERS = TagKey.create(Registries.ITEM, Ids.of("hbm", "plasma_forge_boosters"));
	/**
	 * Booster charge gained per item. Each boosted tick uses 1 of it, so one item gives 1,000
	 * doubled ticks.
	 */
	public static final int BOOSTER_PER_ITEM = 1_000;

	/**
	 * Fluid input for the recipes. It starts untyped.
	 */
	public final FluidTankNTM inputTank = new FluidTankNTM(Fluids.NONE, 24_000);
	public final ModuleMachineBase plasmaModule;
	public long plasmaEnergySync;
	public int booster;
	/**
	 * Cap on the booster charge.
	 */
	public int maxBooster = 10_000;

	public TileEntityFusionPlasmaForge(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FUSION_PLASMA_FORGE.get(), pos, state, 16, 10_000_000L);
		// One module with the item inputs from slot 3, output slot 15, the input tank as fluid
		// input and no fluid output.
		plasmaModule = module(0, PlasmaForgeRecipes.INSTANCE, range(3, 12), new int[] {15}, new FluidTankNTM[] {inputTank}, new FluidTankNTM[0]);
	}

	@Override public String getDefaultName() { return "container.plasmaForge"; }
	@Override protected ModuleMachineBase[] modules() { return new ModuleMachineBase[] {plasmaModule}; }
	@Override protected int portRadius() { return 3; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionPlasmaForge te) {
		// Without the claim, the heat reads 0, so no recipe can start.
		TileEntityFusionTorus torus = FusionLink.claim(level, te, FusionNodes.node(level, pos, FusionNodes.facing(state)), 20)
				? FusionNodes.torusAt(level, pos, FusionNodes.facing(state)) : null;
		// Refreshed every tick and never saved, so it holds 0 until the first tick after loading.
		te.plasmaEnergySync = torus == null ? 0 : torus.plasmaEnergy;

		ItemStack fuel = te.inventory.getStackInSlot(2);
		// An item is taken only when its whole charge fits. At 9,500, adding 1,000 would pass
		// 10,000, so the item stays in slot 2.
		if(fuel.is(BOOSTERS) && te.booster + BOOSTER_PER_ITEM <= te.maxBooster) {
			te.inventory.extractItem(2, 1, false);
			te.booster += BOOSTER_PER_ITEM;
		}

		// Without a selected plasma recipe the forge counts as cold.
		boolean hot = te.plasmaModule.getRecipe() instanceof PlasmaForgeRecipe recipe && te.plasmaEnergySync >= recipe.ignitionTemp;
		if(hot) {
			TileEntityMachineProcessor.serverTick(level, pos, state, te);
			if(te.didProcess && te.booster > 0) {
				// A charged booster runs the recipe a second time each tick.
				te.plasmaModule.update(1D, 1D, true, te.blueprint(0));
				// A charge is spent only on ticks when the base tick processed.
				te.booster--;
			}
		} else {
			// When cold, nothing runs but the state is still sent, so clients see the forge stop.
			te.didProcess = false;
			te.networkPackNT();
		}
	}

	public static List<ItemStack> getBoosterDisplayStacks() {
		return Compat.itemsInTag(BOOSTERS);
	}

	public void setSelectedRecipe(String recipe) {
		selectRecipe(recipe);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachinePlasmaForge(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(plasmaEnergySync);
		buf.writeInt(booster);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		plasmaEnergySync = buf.readLong();
		booster = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("booster", booster);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		booster = in.getIntOr("booster", 0);
	}
}
