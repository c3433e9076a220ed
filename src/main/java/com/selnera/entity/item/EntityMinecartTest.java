package com.selnera.entity.item;

import com.selnera.entity.cart.MinecartNTMEntity;
import com.selnera.items.tool.ItemModMinecart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A plain cart for testing the tracks; it drops as an empty cart. */
public class EntityMinecartTest extends MinecartNTMEntity {

	public EntityMinecartTest(EntityType<? extends EntityMinecartTest> type, Level level) {
		super(type, level);
	}

	@Override
	public ItemStack getCartItem() {
		return ItemModMinecart.createCartItem(getBase(), ItemModMinecart.EnumMinecart.EMPTY);
	}
}
