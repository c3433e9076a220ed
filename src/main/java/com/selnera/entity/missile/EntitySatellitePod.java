/*
 * Falls straight down at a fixed speed with a list of item stacks. On touching the ground on the
 * server, it drops every stack and removes itself. The list is saved and loaded under the key
 * payload.
 */
package com.selnera.entity.missile;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The lander of a mining satellite: it brings down the ore the satellite dug and spills it where it lands. */
public class EntitySatellitePod extends CompatEntity {

	public static final double DESCENT = 0.5;

	private List<ItemStack> payload = new ArrayList<>();

	public EntitySatellitePod(EntityType<? extends EntitySatellitePod> type, Level level) {
		super(type, level);
	}

	public void setPayload(List<ItemStack> payload) {
		// Copies the list, so later changes to the caller's list do not reach the pod; the stacks
		// themselves are shared.
		this.payload = new ArrayList<>(payload);
	}

	@Override
	public void tick() {
		super.tick();
		// Motion is reset each tick, so the pod never accelerates.
		setDeltaMovement(0, -DESCENT, 0);
		move(MoverType.SELF, getDeltaMovement());
		if (onGround() && level() instanceof ServerLevel server) {
			// Each stack is dropped separately at the landing spot.
			for (ItemStack stack : payload) spawnAtLocation(server, stack);
			discard();
		}
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		// A missing key loads an empty list.
		payload = new ArrayList<>(input.read("payload", ItemStacks.optionalCodec().listOf()).orElse(List.of()));
	}

	@Override
	protected void saveData(DataOut output) {
		output.store("payload", ItemStacks.optionalCodec().listOf(), payload);
	}
}
