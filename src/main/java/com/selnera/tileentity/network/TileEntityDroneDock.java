/*
 * Once the base network tick has run, every 100 game ticks it looks for a request drone in its
 * slots. It then pairs a request node that wants something with an offer node holding a matching
 * stack. For such a pair it joins two network paths into a route from the dock through the
 * provider to the requester. It then spawns a request drone at the dock's node, programs it with
 * the route, both owners and the stack, and uses up one drone item. At most one drone leaves per
 * cycle.
 */
package com.selnera.tileentity.network;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.item.EntityRequestDrone;
import com.selnera.inventory.container.ContainerDroneDock;
import com.selnera.items.tool.ItemDrone;
import com.selnera.tileentity.ModDroneBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A dock of the drone request network: it holds request drones in its nine slots and sends one
 * out, every few seconds, to fetch something a requester wants from a provider that has it, both
 * reachable through the network.
 */
public class TileEntityDroneDock extends TileEntityRequestNetwork {

	public static final int SLOTS = 9;

	public TileEntityDroneDock(BlockPos pos, BlockState state) {
		super(ModDroneBlockEntities.DRONE_DOCK.get(), pos, state, SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.droneDock";
	}

	@Override
	public void serverTick() {
		super.serverTick();
		// At 20 ticks per second this is every five seconds; the superclass tick above runs on
		// every tick regardless.
		if(level == null || level.isClientSide() || level.getGameTime() % 100 != 0) return;
		int droneSlot = -1;
		// Picks the first slot holding a request-type drone; the loop stops once one is found.
		for(int i = 0; i < SLOTS && droneSlot < 0; i++) if(inventory.getStackInSlot(i).getItem() instanceof ItemDrone drone && drone.type.isRequest()) droneSlot = i;
		if(droneSlot < 0) return;
		BlockPos home = nodePos();
		for(RequestNetwork.PathNode node : RequestNetwork.nodes(level).values()) {
			// Request nodes with an empty request list are skipped.
			if(!(node instanceof RequestNetwork.RequestNode request) || request.request.isEmpty()) continue;
			for(RequestNetwork.PathNode other : RequestNetwork.nodes(level).values()) {
				if(!(other instanceof RequestNetwork.OfferNode offer)) continue;
				ItemStack wanted = matching(request.request, offer.offer);
				if(wanted.isEmpty()) continue;
				List<RequestNetwork.PathNode> toOffer = RequestNetwork.path(level, home, offer.pos);
				List<RequestNetwork.PathNode> toRequest = RequestNetwork.path(level, offer.pos, request.pos);
				// Both legs must have a path; a pair that fails either one is skipped and the
				// search goes on.
				if(toOffer == null || toRequest == null) continue;
				List<BlockPos> route = new ArrayList<>();
				toOffer.forEach(n -> route.add(n.pos));
				// Drops the first node of the second leg, where that leg starts, so the offer's
				// position is not listed twice when the first leg ends there.
				toRequest.subList(1, toRequest.size()).forEach(n -> route.add(n.pos));
				EntityRequestDrone drone = ModNtmEntities.REQUEST_DRONE.get().create(level, EntitySpawnReason.TRIGGERED);
				// If the entity cannot be created, the cycle ends without using up the drone item.
				if(drone == null) return;
				drone.setPos(home.getX() + 0.5, home.getY() + 0.5, home.getZ() + 0.5);
				drone.program(route, offer.owner, request.owner, wanted, worldPosition);
				level.addFreshEntity(drone);
				// The drone item is used up only after the drone has been added to the level.
				inventory.extractItem(droneSlot, 1, false);
				return;
			}
		}
	}

	/** The first wanted stack the offer has, in the amount wanted (or offered, if less). */
	private static ItemStack matching(List<ItemStack> request, List<ItemStack> offer) {
		// Request order sets priority: the first wanted stack with a match wins. Components must
		// match too. Wanting 32 of an item against an offer of 20 yields 20.
		for(ItemStack want : request)
			for(ItemStack has : offer)
				if(ItemStack.isSameItemSameComponents(want, has)) return want.copyWithCount(Math.min(want.getCount(), has.getCount()));
		return ItemStack.EMPTY;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Every slot, all nine, accepts only drones whose type is a request type.
		return stack.getItem() instanceof ItemDrone drone && drone.type.isRequest();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerDroneDock(id, inventory, worldPosition);
	}
}
