/*
 * Breaks like any of the mod's carts, dropping its cart item, and additionally explodes with power
 * 6 where it stood when the damage that broke it is fire or an explosion.
 */
package com.selnera.entity.cart;

import com.selnera.items.tool.ItemModMinecart;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A cart loaded with gunpowder: fire or a blast sets it off. */
public class EntityMinecartPowder extends MinecartNTMEntity {

	public EntityMinecartPowder(EntityType<? extends EntityMinecartPowder> type, Level level) {
		super(type, level);
	}

	@Override
	protected void destroyed(ServerLevel level, DamageSource source) {
		// Any other damage type only breaks the cart; the source checked here is the one
		// hurtServer passed on.
		if (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_EXPLOSION)) {
			level.explode(this, getX(), getY(), getZ(), 6.0F, Level.ExplosionInteraction.TNT);
		}
	}

	@Override
	public ItemStack getCartItem() {
		return ItemModMinecart.createCartItem(getBase(), ItemModMinecart.EnumMinecart.POWDER);
	}
}
