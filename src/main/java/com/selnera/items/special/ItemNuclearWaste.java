package com.selnera.items.special;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

/**
 * Nuclear waste item. Dropped stacks can be made invulnerable and exempt
 * from despawning through {@link #preserveDroppedEntity}.
 */
public class ItemNuclearWaste extends ItemCustomLore {

	public ItemNuclearWaste(Item.Properties properties) {
		// The public constructor always protects dropped stacks. Only subclasses can turn this
		// off.
		this(properties, true);
	}

	protected ItemNuclearWaste(Item.Properties properties, boolean protectDropped) {
		super(properties);
		this.protectDropped = protectDropped;
	}

	/** Whether dropped stacks of this waste are protected from damage and despawning. */
	private final boolean protectDropped;

	/**
	 * Makes a dropped waste item invulnerable with unlimited lifetime, if its
	 * item is an {@code ItemNuclearWaste} that protects dropped stacks.
	 */
	public static void preserveDroppedEntity(Entity entity) {
		// Safe to call for any entity. Entities that are not items, other items and unprotected
		// waste are left untouched.
		if (entity instanceof ItemEntity itemEntity
				&& itemEntity.getItem().getItem() instanceof ItemNuclearWaste waste
				&& waste.protectDropped) {
			itemEntity.setInvulnerable(true);
			itemEntity.setUnlimitedLifetime();
		}
	}

}
