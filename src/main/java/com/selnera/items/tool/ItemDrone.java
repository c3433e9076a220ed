package com.selnera.items.tool;

import com.selnera.entity.ModNtmEntities;

import dev.golem.core.world.CompatItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A transport drone: used on a block it takes off above it. Patrol drones follow waypoint routes,
 * request drones serve the request network; express drones are faster, chunkloading ones keep
 * their route loaded.
 */
public class ItemDrone extends CompatItem {

	public enum EnumDroneType {
		PATROL, PATROL_CHUNKLOADING, PATROL_EXPRESS, PATROL_EXPRESS_CHUNKLOADING, REQUEST;

		public boolean isRequest() {
			return this == REQUEST;
		}
	}

	public final EnumDroneType type;

	public ItemDrone(Item.Properties properties, EnumDroneType type) {
		super(properties);
		this.type = type;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		EntityType<?> kind = type.isRequest() ? ModNtmEntities.REQUEST_DRONE.get() : ModNtmEntities.DELIVERY_DRONE.get();
		Entity drone = kind.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
		if (drone == null) return InteractionResult.FAIL;
		BlockPos pos = context.getClickedPos();
		drone.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
		level.addFreshEntity(drone);
		if (context.getPlayer() == null || !context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
