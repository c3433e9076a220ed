/*
 * Sinks at a fixed slow speed carrying a list of stacks. On the server, once grounded, it turns
 * its block position into the capsule block, moves the stacks into that block's inventory and
 * removes itself. If no capsule block entity is found there, the stacks are dropped as items
 * instead.
 */
package com.selnera.entity.missile;

import com.selnera.blocks.ModRadarUtilityBlocks;
import com.selnera.tileentity.machine.storage.TileEntitySoyuzCapsule;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A return capsule floating down under its parachute with the cargo brought back from orbit; where it
 * lands it becomes the capsule block, holding the cargo.
 */
public class EntitySoyuzCapsule extends CompatEntity {

	/**
	 * Slower than the pods' 0.5 blocks a tick: a 30-block drop takes 200 ticks.
	 */
	public static final double DESCENT = 0.15;

	private List<ItemStack> payload = new ArrayList<>();

	public EntitySoyuzCapsule(EntityType<? extends EntitySoyuzCapsule> type, Level level) {
		super(type, level);
	}

	public void setPayload(List<ItemStack> payload) {
		// Copies the list, so the caller can reuse its own list; the stacks are shared.
		this.payload = new ArrayList<>(payload);
	}

	@Override
	public void tick() {
		super.tick();
		setDeltaMovement(0, -DESCENT, 0);
		move(MoverType.SELF, getDeltaMovement());
		// Nothing happens until it lands, and only the server places the block.
		if (!onGround() || !(level() instanceof ServerLevel server)) return;
		BlockPos pos = blockPosition();
		server.setBlockAndUpdate(pos, ModRadarUtilityBlocks.soyuz_capsule.get().defaultBlockState());
		if (server.getBlockEntity(pos) instanceof TileEntitySoyuzCapsule capsule) {
			// Stacks go into slots by index until either the payload or the inventory runs out.
			for (int i = 0; i < payload.size() && i < capsule.inventory.getSlots(); i++) capsule.inventory.setStackInSlot(i, payload.get(i));
		} else {
			for (ItemStack stack : payload) spawnAtLocation(server, stack);
		}
		// Removed either way, once the cargo is stored or dropped.
		discard();
	}

	@Override
	protected void loadData(DataIn input) {
		payload = new ArrayList<>(input.read("payload", ItemStacks.optionalCodec().listOf()).orElse(List.of()));
	}

	@Override
	protected void saveData(DataOut output) {
		output.store("payload", ItemStacks.optionalCodec().listOf(), payload);
	}
}
