/*
 * Runs a one-shot pad for a single fixed missile item. A rising redstone edge or a direct
 * launchFromTarget call checks the code, key and designator slots, then builds the missile through
 * the shared launch-pad factory. The missileLoaded flag is the shared state: launching or
 * recovering clears it, and only its default and loadData set it true. The server tick only syncs
 * state to clients.
 */
package com.selnera.tileentity.bomb;

import com.selnera.api.item.TargetDesignator;
import com.selnera.interfaces.TriggerResult;
import com.selnera.inventory.container.ContainerLaunchPadRusted;
import com.selnera.items.ModItems;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An old silo pad still holding its rusted missile. With the launch code in slot 1, the key in
 * slot 2 and a ready designator in slot 3 it fires; the missile can instead be taken out into
 * slot 0.
 */
public class TileEntityLaunchPadRusted extends TileEntityMachineBase implements MenuProvider {

	/**
	 * Starts true so a freshly placed pad holds its missile; loadData also falls back to true when
	 * no value is stored.
	 */
	public boolean missileLoaded = true;
	/**
	 * The last redstone state seen, so only a rising edge fires; it is saved so a signal held
	 * across a reload does not fire again.
	 */
	private boolean redstonePowered;

	public TileEntityLaunchPadRusted(BlockPos pos, BlockState state) {
		super(ModCustomMissileBlockEntities.LAUNCH_PAD_RUSTED.get(), pos, state, 4);
	}

	@Override
	public String getDefaultName() {
		return "container.launchPadRusted";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityLaunchPadRusted te) {
		te.networkPackNT();
	}

	/** Moves the loaded missile out into the empty result slot. */
	public void recoverPayload() {
		// Does nothing once the missile is gone or while slot 0 holds anything, so an existing
		// stack is never overwritten.
		if(!missileLoaded || !inventory.getStackInSlot(0).isEmpty()) return;
		inventory.setStackInSlot(0, new ItemStack(ModItems.MISSILE_DOOMSDAY_RUSTED.get()));
		missileLoaded = false;
		setChanged();
	}

	/** A rising redstone signal anywhere on the 9x9 pad fires it. */
	public void refreshLaunchSignal() {
		if(level == null || level.isClientSide()) return;
		boolean powered = false;
		// Scans the 81 positions from -4 to 4 on x and z at the pad's height, stopping at the
		// first with a neighbour signal.
		for(int x = -4; x <= 4 && !powered; x++)
			for(int z = -4; z <= 4 && !powered; z++)
				powered = level.hasNeighborSignal(worldPosition.offset(x, 0, z));
		// Only a false-to-true change fires; a held signal changes nothing further.
		if(powered && !redstonePowered) launchFromTarget();
		redstonePowered = powered;
	}

	public TriggerResult launchFromTarget() {
		if(level == null || level.isClientSide()) return TriggerResult.NONE;
		ItemStack designator = inventory.getStackInSlot(3);
		// Any missing piece gives MISSING_COMPONENT; the designator must also report ready before
		// its target is read.
		if(!missileLoaded || !inventory.getStackInSlot(1).is(ModItems.LAUNCH_CODE.get()) || !inventory.getStackInSlot(2).is(ModItems.LAUNCH_KEY.get())
				|| !(designator.getItem() instanceof TargetDesignator target) || !target.isReady(designator))
			return TriggerResult.MISSING_COMPONENT;
		// The factory table only holds items added by registerLaunchables, so this returns null if
		// that item was never added.
		Entity missile = TileEntityLaunchPadBase.createMissileEntity(level, ModItems.MISSILE_DOOMSDAY_RUSTED.get(),
				worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5, target.getTargetX(designator), target.getTargetZ(designator));
		// Without an entity, nothing is used up and the missile stays loaded.
		if(missile == null) return TriggerResult.NONE;
		level.addFreshEntity(missile);
		level.playSound(null, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), ModSounds.MISSILE_TAKEOFF.get(), SoundSource.BLOCKS, 10.0F, 1.0F);
		// The code is used up; the key stays.
		inventory.extractItem(1, 1, false);
		missileLoaded = false;
		setChanged();
		return TriggerResult.LAUNCHED;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 is filled only by recoverPayload, so it refuses items like every unlisted slot.
		return switch(slot) {
			case 1 -> stack.is(ModItems.LAUNCH_CODE.get());
			case 2 -> stack.is(ModItems.LAUNCH_KEY.get());
			case 3 -> stack.getItem() instanceof TargetDesignator;
			default -> false;
		};
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
		return new ContainerLaunchPadRusted(containerId, inv, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(missileLoaded);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		missileLoaded = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("missileLoaded", missileLoaded);
		out.putBoolean("redstone", redstonePowered);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		missileLoaded = in.getBooleanOr("missileLoaded", true);
		redstonePowered = in.getBooleanOr("redstone", false);
	}
}
