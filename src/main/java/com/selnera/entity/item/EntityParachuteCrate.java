/*
 * Falls at a fixed speed while its horizontal drift decays. Each tick it moves with collision, and
 * on the server it spills its stored stacks once it touches ground, then removes itself. The
 * contents survive a reload under "contents".
 */
package com.selnera.entity.item;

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

/** A supply crate drifting down on its parachute; where it lands it breaks open and its contents spill out. */
public class EntityParachuteCrate extends CompatEntity {

	/**
	 * Downward speed in blocks a tick. The vertical velocity is zeroed before this is added, so
	 * the fall never speeds up.
	 */
	public static final double SINK = 0.1;

	private List<ItemStack> contents = new ArrayList<>();

	public EntityParachuteCrate(EntityType<? extends EntityParachuteCrate> type, Level level) {
		super(type, level);
	}

	public void setContents(List<ItemStack> contents) {
		this.contents = new ArrayList<>(contents);
	}

	@Override
	public void tick() {
		super.tick();
		// Example: a horizontal speed of 1.0 becomes 0.9, then 0.81, and so on, while the vertical
		// speed stays at -0.1 every tick.
		setDeltaMovement(getDeltaMovement().multiply(0.9, 0, 0.9).add(0, -SINK, 0));
		move(MoverType.SELF, getDeltaMovement());
		// The landing check runs on the server only. Discarding right after spawning means the
		// contents drop once.
		if (onGround() && level() instanceof ServerLevel server) {
			for (ItemStack stack : contents) spawnAtLocation(server, stack);
			discard();
		}
	}

	@Override
	protected void loadData(DataIn input) {
		// A missing key leaves the crate empty.
		contents = new ArrayList<>(input.read("contents", ItemStacks.optionalCodec().listOf()).orElse(List.of()));
	}

	@Override
	protected void saveData(DataOut output) {
		output.store("contents", ItemStacks.optionalCodec().listOf(), contents);
	}
}
