/*
 * Runs a press cycle over the belt, fed from a battery in slot 1 and from power ports on every
 * side. Each server tick does one step of a three-state cycle: a countdown pause, then retraction,
 * then an extension that costs power. Reaching full extension presses the items below once. The
 * client receives power, press depth and the stamp stack, and clientTick eases its drawn depth
 * toward the received depth over two ticks.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.inventory.recipes.PressRecipes;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModProductionBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Conveyor press: a powered press over its own belt. Each stroke (100 HE a tick while it runs)
 * presses one of every item on the belt under it with the stamp in slot 0, which wears. Slot 1
 * takes a battery.
 */
public class TileEntityConveyorPress extends TileEntityMachineBase implements IEnergyReceiverMK2 {

	public static final long MAX_POWER = 50_000L;
	public static final long USAGE = 100L;
	/**
	 * At 0.125 per tick, a full extension takes 8 ticks and 800 HE. Retraction takes another 8
	 * ticks at no cost, then a 10-tick pause follows.
	 */
	public static final double SPEED = 0.125;
	public static final double MAX_PRESS = 1.0;

	public long power;
	public double press;
	public double renderPress;
	public double lastPress;
	private double syncPress;
	private int turnProgress;
	public boolean isRetracting;
	private int delay;
	public ItemStack syncStack = ItemStack.EMPTY;

	public TileEntityConveyorPress(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.CONVEYOR_PRESS.get(), pos, state, 2);
	}

	@Override public String getDefaultName() { return "container.conveyorPress"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityConveyorPress te) {
		// The battery is drained into the buffer before the ports add to it, so both sources count
		// toward this tick's stroke.
		te.power = Library.chargeTEFromItems(te.inventory, 1, te.power, MAX_POWER);
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();
		// The branches have a fixed priority: the pause comes first, retraction second and
		// extension only when neither applies.
		if(te.delay > 0) {
			te.delay--;
		} else if(te.isRetracting) {
			te.press = Math.max(0, te.press - SPEED);
			if(te.press <= 0) {
				te.isRetracting = false;
				te.delay = 10;
			}
		} else if(te.power >= USAGE && !te.inventory.getStackInSlot(0).isEmpty()) {
			te.power -= USAGE;
			te.press += SPEED;
			// The depth is clamped to 1.0 so the press fires exactly once per stroke, on the tick
			// it bottoms out.
			if(te.press >= MAX_PRESS) {
				te.press = MAX_PRESS;
				te.pressItems(level, pos);
				te.isRetracting = true;
			}
		}
		te.networkPackNT();
	}

	private void pressItems(Level level, BlockPos pos) {
		// The box reaches half a block past each horizontal edge of the block and 0.75 blocks up
		// from its base.
		AABB belt = new AABB(pos.getX() - 0.5, pos.getY(), pos.getZ() - 0.5, pos.getX() + 1.5, pos.getY() + 0.75, pos.getZ() + 1.5);
		List<Entity> entities = level.getEntities((Entity) null, belt, e -> e instanceof IConveyorItem || e instanceof ItemEntity);
		for(Entity entity : entities) {
			// The stamp is read again for every entity because it may have broken on an earlier
			// pass; once it is gone, the remaining items are left unpressed.
			ItemStack stamp = inventory.getStackInSlot(0);
			if(stamp.isEmpty()) return;
			// Belt carriers and loose dropped items are both handled, each through its own stack
			// accessor.
			ItemStack input = entity instanceof IConveyorItem carrier ? carrier.getItemStack() : ((ItemEntity) entity).getItem();
			ItemStack output = PressRecipes.getOutput(input, stamp);
			// An item with no recipe for this stamp is skipped and causes no wear.
			if(output == null || output.isEmpty()) continue;
			// Each entity yields only one product per stroke, even if its stack holds more items.
			// The entity is removed once its stack is empty.
			input.shrink(1);
			if(input.isEmpty()) entity.discard();
			// The product spawns 0.1 above the source entity with no motion, so it does not fly
			// off the belt.
			ItemEntity product = new ItemEntity(level, entity.getX(), entity.getY() + 0.1, entity.getZ(), output.copy());
			product.setDeltaMovement(0, 0, 0);
			level.addFreshEntity(product);
			// Each pressed item adds 1 damage to the stamp. A stamp with a maximum damage of 100
			// is cleared from slot 0 after its 100th pressing.
			if(stamp.isDamageableItem()) {
				stamp.setDamageValue(stamp.getDamageValue() + 1);
				if(stamp.getDamageValue() >= stamp.getMaxDamage()) inventory.setStackInSlot(0, ItemStack.EMPTY);
			}
		}
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityConveyorPress te) {
		te.lastPress = te.renderPress;
		// The drawn depth covers 1/turnProgress of the remaining gap each tick. With turnProgress
		// at 2, a move from 0 toward 0.5 goes 0.25 on the first tick and 0.5 on the second.
		if(te.turnProgress > 0) {
			te.renderPress += (te.syncPress - te.renderPress) / te.turnProgress;
			te.turnProgress--;
		} else {
			te.renderPress = te.syncPress;
		}
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 1 accepts only batteries, and slot 0 accepts anything that is not a battery.
		return slot == 1 ? Library.isBattery(stack) : !Library.isBattery(stack);
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeDouble(press);
		// The stamp is sent so the client can draw it as syncStack.
		ItemStacks.writeOptional(buf, inventory.getStackInSlot(0));
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		syncPress = buf.readDouble();
		syncStack = ItemStacks.readOptional(buf);
		// Every packet restarts the two-tick easing toward the new depth.
		turnProgress = 2;
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putDouble("press", press);
		// The delay countdown is not saved, so a reloaded press starts with no pause.
		out.putBoolean("ret", isRetracting);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		press = in.getDoubleOr("press", 0);
		isRetracting = in.getBooleanOr("ret", false);
	}
}
