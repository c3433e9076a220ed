package com.selnera.items.tool;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A detonator that goes off when it is dropped: the dead man's switch sets off its linked bomb,
 * the DE detonator blows up itself.
 */
public class ItemDropDetonator extends ItemDetonator {

	public enum Kind {
		DEADMAN, DE
	}

	public final Kind kind;

	public ItemDropDetonator(Item.Properties properties, Kind kind) {
		super(properties);
		this.kind = kind;
	}

	/** Run each tick for dropped items: a dropped drop detonator goes off and is used up. */
	public static void tickDropped(ItemEntity entity) {
		ItemStack stack = entity.getItem();
		if (!(stack.getItem() instanceof ItemDropDetonator detonator) || entity.level().isClientSide()) return;
		Level level = entity.level();
		if (detonator.kind == Kind.DE) {
			level.explode(entity, entity.getX(), entity.getY(), entity.getZ(), 15F, Level.ExplosionInteraction.TNT);
		} else {
			BlockPos linked = getLinked(stack);
			if (linked != null) detonate(level, linked, entity);
		}
		entity.discard();
	}
}
