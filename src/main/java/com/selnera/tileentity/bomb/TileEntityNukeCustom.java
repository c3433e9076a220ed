package com.selnera.tileentity.bomb;

import com.selnera.explosion.assembly.ChargeIngredients;
import com.selnera.explosion.assembly.ChargeYield;
import com.selnera.inventory.container.ContainerNukeCustom;
import com.selnera.tileentity.ModBombBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The custom nuke: the charges in its 27 slots add up to the strength of each stage, worked out
 * every tick; an accessory among them makes it drop as a falling bomb instead.
 */
public class TileEntityNukeCustom extends TileEntityNukeBomb {

	public static final int SLOT_COUNT = 27;

	/** The stage a charge item feeds. */
	public enum EnumBombType {
		TNT, NUKE, HYDRO, AMAT, DIRTY, SCHRAB, EUPH
	}

	/** How a charge item's value joins its stage. */
	public enum EnumEntryType {
		ADD, MULT
	}

	public float tnt, nuke, hydro, amat, dirty, schrab, euph;

	public TileEntityNukeCustom(BlockPos pos, BlockState state) {
		super(ModBombBlockEntities.NUKE_CUSTOM.get(), pos, state, SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeCustom";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityNukeCustom te) {
		te.evaluate();
	}

	/** Works out each stage's strength from the charges in the slots. */
	public void evaluate() {
		ChargeYield y = ChargeIngredients.evaluate(contents());
		tnt = y.conventional();
		nuke = y.adjustedNuclear();
		hydro = y.adjustedThermonuclear();
		amat = y.adjustedAntimatter();
		dirty = y.fallout();
		schrab = y.adjustedSchrabidium();
		euph = y.antiMass();
	}

	private List<ItemStack> contents() {
		List<ItemStack> list = new ArrayList<>(SLOT_COUNT);
		for(int i = 0; i < inventory.getSlots(); i++) list.add(inventory.getStackInSlot(i));
		return list;
	}

	/** Ready once any stage has strength. */
	@Override
	public boolean isReady() {
		evaluate();
		return tnt > 0 || nuke > 0 || hydro > 0 || amat > 0 || schrab > 0 || euph > 0;
	}

	/** Whether the falling accessory is among the slots. */
	public boolean isFalling() {
		for(ItemStack stack : contents()) if(!stack.isEmpty() && stack.is(ChargeIngredients.fallingAccessory())) return true;
		return false;
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new ContainerNukeCustom(containerId, inventory, this);
	}
}
