/*
 * Gives every grenade item the same throw: subclasses supply only the blast strength, and using
 * one on the server spawns a bouncing grenade entity that carries this item and that strength,
 * then takes one item from the stack unless the player is in creative mode.
 */
package com.selnera.items.weapon;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.grenade.EntityGrenadeBouncyGeneric;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A hand-thrown grenade: throwing one spawns a bouncing grenade entity that looks like this item
 * and blows up with {@link #strength()} when its fuse runs out.
 */
public abstract class ItemGenericGrenade extends CompatItem {

	/** The fuse in seconds, as the tooltip states it. */
	protected final int fuse;

	protected ItemGenericGrenade(Item.Properties properties, int fuse) {
		super(properties);
		this.fuse = fuse;
	}

	/** The strength of the blast. */
	public abstract float strength();

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Only the server spawns the entity and takes the item, while both sides return SUCCESS.
		if (!level.isClientSide()) {
			EntityGrenadeBouncyGeneric grenade = new EntityGrenadeBouncyGeneric(ModNtmEntities.GRENADE_BOUNCY_GENERIC.get(), level);
			// The item and the subclass's strength are set before the entity is added to the
			// level.
			grenade.setGrenade(this);
			grenade.strength = strength();
			grenade.setOwner(player);
			// It starts 0.1 blocks below the eyes, and shootFromRotation then throws it along the
			// player's look at speed 1.25 with inaccuracy 1.
			grenade.setPos(player.getEyePosition().subtract(0, 0.1, 0));
			grenade.shootFromRotation(player, player.getXRot(), player.getYRot(), 0F, 1.25F, 1F);
			level.addFreshEntity(grenade);
			level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TNT_PRIMED, SoundSource.PLAYERS, 0.5F, 1.5F);
			// Creative players keep the stack.
			if (!player.getAbilities().instabuild) stack.shrink(1);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Fuse: " + fuse + "s").withStyle(ChatFormatting.GRAY));
	}
}
