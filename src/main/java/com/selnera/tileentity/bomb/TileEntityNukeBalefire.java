package com.selnera.tileentity.bomb;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.logic.EntityBalefire;
import com.selnera.inventory.container.ContainerNukeFstbmb;
import com.selnera.items.ModItems;
import com.selnera.tileentity.ModBombBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The balefire bomb: with the balefire egg in slot 0 and a spark battery in slot 1 it is loaded;
 * once started from its menu it counts the set time down and goes off.
 */
public class TileEntityNukeBalefire extends TileEntityNukeBomb {

	/** Radius of the balefire the bomb leaves. */
	public static final int RADIUS = 250;

	/** Ticks left on the countdown. */
	public int timer = 18_000;
	public boolean started;
	/** Both parts are in; synced for the timer display. */
	public boolean loaded;

	public TileEntityNukeBalefire(BlockPos pos, BlockState state) {
		super(ModBombBlockEntities.NUKE_FSTBMB.get(), pos, state, 2);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeFstbmb";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityNukeBalefire te) {
		te.loaded = te.isReady();
		if(!te.loaded) te.started = false;
		if(te.started) {
			if(te.timer <= 0) {
				te.explode();
				return;
			}
			te.timer--;
		}
		te.networkPackNT(250);
	}

	@Override
	public boolean isReady() {
		return getItem(0).is(ModItems.egg_balefire.get()) && getItem(1).is(ModItems.battery_spark.get());
	}

	/** Loaded and still in the world. */
	@Override
	public boolean isLoaded() {
		return loaded && super.isLoaded();
	}

	/** Starts the countdown, if the bomb is loaded. */
	public void startFromControl() {
		if(isReady()) started = true;
		setChanged();
	}

	public void setTimerSeconds(int seconds) {
		timer = seconds * 20;
		setChanged();
	}

	/** Whole minutes left on the countdown. */
	public String getMinutes() {
		return String.valueOf(timer / 20 / 60);
	}

	/** Seconds left past the whole minutes, two digits. */
	public String getSeconds() {
		int seconds = timer / 20 % 60;
		return seconds < 10 ? "0" + seconds : String.valueOf(seconds);
	}

	/** Uses up the parts, removes the bomb and leaves the balefire in its place. */
	public void explode() {
		if(level == null || level.isClientSide()) return;
		clearSlots();
		level.removeBlock(worldPosition, false);
		EntityBalefire balefire = ModNtmEntities.BALEFIRE.get().create(level, EntitySpawnReason.EVENT);
		if(balefire == null) return;
		balefire.setPos(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5);
		balefire.destructionRange = RADIUS;
		level.addFreshEntity(balefire);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot == 0 ? stack.is(ModItems.egg_balefire.get()) : stack.is(ModItems.battery_spark.get());
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new ContainerNukeFstbmb(containerId, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(timer);
		buf.writeBoolean(started);
		buf.writeBoolean(loaded);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		timer = buf.readInt();
		started = buf.readBoolean();
		loaded = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("timer", timer);
		out.putBoolean("started", started);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		timer = in.getIntOr("timer", 18_000);
		started = in.getBooleanOr("started", false);
	}
}
