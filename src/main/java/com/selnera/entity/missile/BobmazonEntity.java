/*
 * Carries one item stack down at a fixed speed. Once it is on the ground on the server, it drops
 * the stack as an item and removes itself. The stack is saved and loaded under the key payload.
 */
package com.selnera.entity.missile;

import com.selnera.entity.ModNtmEntities;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A delivery rocket from the Bobmazon shop: it comes down from high above on its retro rockets and,
 * once landed, leaves the order it carries.
 */
public class BobmazonEntity extends CompatEntity {

	/**
	 * Blocks fallen per tick, so a drop of 100 blocks takes 200 ticks.
	 */
	public static final double DESCENT = 0.5;

	public ItemStack payload = ItemStack.EMPTY;

	public BobmazonEntity(EntityType<? extends BobmazonEntity> type, Level level) {
		super(type, level);
	}

	public BobmazonEntity(Level level) {
		this(ModNtmEntities.BOBMAZON_DELIVERY.get(), level);
	}

	@Override
	public void tick() {
		super.tick();
		// Motion is reset every tick, so the fall never speeds up and keeps no sideways drift.
		setDeltaMovement(0, -DESCENT, 0);
		move(MoverType.SELF, getDeltaMovement());
		if (onGround() && level() instanceof ServerLevel server) {
			spawnAtLocation(server, payload);
			discard();
		}
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		// With no saved payload the stack stays empty.
		payload = input.read("payload", ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY);
	}

	@Override
	protected void saveData(DataOut output) {
		output.store("payload", ItemStacks.optionalCodec(), payload);
	}
}
