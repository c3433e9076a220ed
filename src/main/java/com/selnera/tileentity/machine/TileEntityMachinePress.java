/*
 * Runs a fuel-driven press on the server. Fuel in slot 0 is burned into a burn-time pool, and the
 * ram speeds up while a press is possible. Each full stroke turns one input into the recipe
 * output, wears the stamp and spends 200 burn time. After a stroke, or when pressing becomes
 * impossible mid-stroke, the ram goes back to zero before another stroke can start. State is sent
 * to clients each tick; only progress, speed and burn time are saved.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachinePress;
import com.selnera.inventory.recipes.PressRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Burner press: fuel in slot 0 builds up burn time, which speeds the press up to 400; each press
 * of the stamp (slot 1) turns the input (2) into the output (3) and uses 200 burn time.
 */
public class TileEntityMachinePress extends TileEntityMachineBase implements MenuProvider {

	public static final int MAX_PROGRESS = 200;
	public static final int MAX_SPEED = 400;
	public static final int BURN_PER_OPERATION = 200;

	/**
	 * Ram position from 0 to MAX_PROGRESS; reaching the maximum completes one press.
	 */
	public int progress;
	public int lastProgress;
	/**
	 * Rises by one per tick toward MAX_SPEED while pressing is possible and falls toward zero
	 * otherwise; the ram moves speed / 40 + 1 per tick, so from 1 at rest up to 11 at full speed.
	 */
	public int speed;
	public int burnTime;
	/**
	 * Client copy of the input stack in slot 2, filled from the packet.
	 */
	public ItemStack syncStack = ItemStack.EMPTY;
	/**
	 * Set once a stroke completes or stalls; while set the ram only moves back, and it clears when
	 * progress reaches zero. It is neither saved nor synced, so after a reload it starts false.
	 */
	private boolean retracting;

	public TileEntityMachinePress(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PRESS.get(), pos, state, 4);
	}

	@Override public String getDefaultName() { return "container.press"; }

	/** Client side: the state arrives by packet and the renderer reads it directly; nothing to advance here. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePress te) {
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePress te) {
		te.lastProgress = te.progress;
		ItemStack fuel = te.inventory.getStackInSlot(0);
		// Fuel is only taken while the pool holds less than ten operations' worth (2,000), one
		// item per tick, so the pool can pass that mark by at most one item's burn duration.
		if(te.burnTime < BURN_PER_OPERATION * 10 && !fuel.isEmpty() && Compat.burnDuration(level, fuel) > 0) {
			te.burnTime += Compat.burnDuration(level, fuel);
			te.inventory.extractItem(0, 1, false);
		}
		// A stroke needs a full operation's burn time in hand plus a recipe whose whole output
		// fits slot 3.
		boolean canPress = te.burnTime >= BURN_PER_OPERATION && te.canPress();
		te.speed = canPress ? Math.min(MAX_SPEED, te.speed + 1) : Math.max(0, te.speed - 1);
		if(te.retracting) {
			// Going back uses the same step as pressing; at speed 400 it moves 11 per tick, so a
			// full 200-long stroke takes 19 ticks each way.
			te.progress = Math.max(0, te.progress - te.speed / 40 - 1);
			if(te.progress == 0) te.retracting = false;
		} else if(canPress) {
			te.progress += te.speed / 40 + 1;
			if(te.progress >= MAX_PROGRESS) {
				// Clamped so the stroke ends exactly at the top before the ram turns back.
				te.progress = MAX_PROGRESS;
				ItemStack out = PressRecipes.getOutput(te.inventory.getStackInSlot(2), te.inventory.getStackInSlot(1));
				// A copy is inserted so the stack returned by the recipe lookup is not handed to
				// the inventory itself.
				te.inventory.insertItem(3, out.copy(), false);
				te.inventory.extractItem(2, 1, false);
				ItemStack stamp = te.inventory.getStackInSlot(1);
				// Damageable stamps take one point of wear per press and are removed once damage
				// reaches the maximum; stamps that can't be damaged are never used up.
				if(stamp.isDamageableItem()) {
					stamp.setDamageValue(stamp.getDamageValue() + 1);
					te.inventory.setStackInSlot(1, stamp.getDamageValue() >= stamp.getMaxDamage() ? ItemStack.EMPTY : stamp);
				}
				te.burnTime -= BURN_PER_OPERATION;
				te.retracting = true;
			}
		} else if(te.progress > 0) {
			// Pressing became impossible mid-stroke, so the ram goes back instead of waiting at
			// its current height.
			te.retracting = true;
		}
		te.networkPackNT();
	}

	private boolean canPress() {
		ItemStack out = PressRecipes.getOutput(inventory.getStackInSlot(2), inventory.getStackInSlot(1));
		// The simulated insert (true) checks that all of the output fits in slot 3 without
		// changing the inventory.
		return out != null && !out.isEmpty() && inventory.insertItem(3, out, true).isEmpty();
	}

	public int getProgressScaled(int scale) {
		// Integer scaling for the GUI; progress 100 at scale 52 gives 26.
		return progress * scale / MAX_PROGRESS;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachinePress(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeInt(speed);
		buf.writeInt(burnTime);
		// Only the input stack is sent along with the counters; the client keeps it in syncStack.
		ItemStacks.writeOptional(buf, inventory.getStackInSlot(2));
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// The old progress is kept before the new one is read, so the client holds both the
		// previous and the current ram position.
		lastProgress = progress;
		progress = buf.readInt();
		speed = buf.readInt();
		burnTime = buf.readInt();
		syncStack = ItemStacks.readOptional(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		out.putInt("speed", speed);
		out.putInt("burnTime", burnTime);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		speed = in.getIntOr("speed", 0);
		burnTime = in.getIntOr("burnTime", 0);
	}
}
