package com.selnera.tileentity.bomb;

import com.selnera.inventory.container.ContainerBombMulti;
import com.selnera.items.ModFuelItems;
import com.selnera.items.ModItems;
import com.selnera.tileentity.ModExplosivesBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The multi-purpose bomb: TNT in slots 0, 1, 3 and 4 arms it, the additive in slots 2 and 5
 * gives its type.
 */
public class TileEntityBombMulti extends TileEntityMachineBase implements MenuProvider {

	public static final int[] CHARGE_SLOTS = {0, 1, 3, 4};
	/** Strength each TNT charge adds. */
	public static final float STRENGTH_PER_CHARGE = 2.5F;

	public TileEntityBombMulti(BlockPos pos, BlockState state) {
		super(ModExplosivesBlockEntities.BOMB_MULTI.get(), pos, state, 6);
	}

	@Override
	public String getDefaultName() {
		return "container.bombMulti";
	}

	/** Armed once every charge slot holds TNT. */
	public boolean isLoaded() {
		for(int slot : CHARGE_SLOTS) if(!getItem(slot).is(Items.TNT)) return false;
		return super.isLoaded();
	}

	public float explosionStrength() {
		float strength = 0;
		for(int slot : CHARGE_SLOTS) if(getItem(slot).is(Items.TNT)) strength += STRENGTH_PER_CHARGE;
		return strength;
	}

	/** The type of the additive in slot 2: 1 cluster, 2 fire, 3 poison, 4 gas, 0 none. */
	public int return2type() {
		return typeOf(getItem(2));
	}

	/** The type of the additive in slot 5, as {@link #return2type()}. */
	public int return5type() {
		return typeOf(getItem(5));
	}

	private static int typeOf(ItemStack stack) {
		Item item = stack.getItem();
		if(stack.isEmpty()) return 0;
		if(item == ModItems.pellet_cluster.get()) return 1;
		if(item == ModFuelItems.powder_fire.get()) return 2;
		if(item == ModItems.powder_poison.get()) return 3;
		if(item == ModItems.pellet_gas.get()) return 4;
		return 0;
	}

	public void clearSlots() {
		clearContent();
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot == 2 || slot == 5 ? typeOf(stack) != 0 : stack.is(Items.TNT);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new ContainerBombMulti(containerId, inventory, worldPosition);
	}
}
