/*
 * Acts as a power receiver that stores nothing. Each server tick it collects the chargeable, not
 * yet full items of players in the two-block space in front. It sums their free room and charge
 * rates and reports these as its maximum and its accepted speed. Power the network then pushes in
 * is handed out to those items in inventory order. It accepts nothing until usingTicks reaches 20;
 * that count climbs by one each tick while anyone stands there and falls by one otherwise.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.List;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.machine.Charger;
import com.selnera.tileentity.ModEnergyBedrockBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePortShapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Charger: takes power from the network straight into the batteries of the players standing in
 * front of it, as fast as the batteries accept it. The lid opens over 20 ticks while someone is
 * there.
 */
public class TileEntityCharger extends TileEntityLoadedBase implements IEnergyReceiverMK2 {

	public static final int DELAY = 20;

	public int usingTicks;
	public int lastUsingTicks;
	/** Room and accepted rate left in the batteries in front, worked out each tick. */
	private long capacity;
	private long rate;
	private final List<ItemStack> targets = new ArrayList<>();

	public TileEntityCharger(BlockPos pos, BlockState state) {
		super(ModEnergyBedrockBlockEntities.CHARGER.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCharger te) {
		Direction front = state.getValue(Charger.FACING);
		// The block in front, stretched one block up, so a standing player is caught by either
		// half.
		List<Player> players = level.getEntitiesOfClass(Player.class, new AABB(pos.relative(front)).expandTowards(0, 1, 0));
		te.targets.clear();
		te.capacity = 0;
		te.rate = 0;
		for(Player player : players) {
			for(int i = 0; i < player.getInventory().getContainerSize(); i++) {
				ItemStack stack = player.getInventory().getItem(i);
				if(stack.getItem() instanceof EnergyItem item && item.getCharge(stack) < item.getMaxCharge(stack)) {
					te.targets.add(stack);
					te.capacity += item.getMaxCharge(stack) - item.getCharge(stack);
					te.rate += item.getChargeRate(stack);
				}
			}
		}
		te.usingTicks = players.isEmpty() ? Math.max(0, te.usingTicks - 1) : Math.min(DELAY, te.usingTicks + 1);
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();
		te.networkPackNT(25);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityCharger te) {
		te.lastUsingTicks = te.usingTicks;
	}

	@Override
	public long transferPower(long power, boolean simulate) {
		long left = power;
		for(ItemStack stack : targets) {
			if(left <= 0) break;
			EnergyItem item = (EnergyItem) stack.getItem();
			// Each item takes at most its own rate and its free room. For example, with 300
			// offered, an item with room 500 and rate 100 takes 100. Then an item with room 50 and
			// rate 200 takes 50, and 150 is returned.
			long moved = Math.min(left, Math.min(item.getChargeRate(stack), item.getMaxCharge(stack) - item.getCharge(stack)));
			if(moved <= 0) continue;
			if(!simulate) item.addCharge(stack, moved);
			left -= moved;
		}
		// Only real transfers shrink the room left; a simulation leaves both the items and
		// capacity as they were.
		if(!simulate) capacity = Math.max(0, capacity - (power - left));
		return left;
	}

	@Override public long getPower() { return 0; }
	@Override public void setPower(long power) {}
	@Override public long getMaxPower() { return capacity; }
	/**
	 * Takes the lesser of the summed rate and the room, so the speed offered never exceeds the
	 * room left.
	 */
	@Override public long getReceiverSpeed() { return usingTicks >= DELAY ? Math.min(rate, capacity) : 0; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(usingTicks);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		usingTicks = buf.readInt();
	}
}
