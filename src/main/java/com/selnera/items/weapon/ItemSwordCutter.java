package com.selnera.items.weapon;

import dev.golem.core.world.CompatSwordItem;
import dev.golem.core.world.ToolTier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A sword that cuts along a line the player draws: right-click arms the cut, the mouse draws
 * the line, and the swing sends the cut plane to the server, which slices what lies on it. The
 * drawing happens on the client, through {@link #client}.
 */
public class ItemSwordCutter extends CompatSwordItem {

	/** The client side of cutting. */
	public interface Client {
		/** Arms a cut for the player. */
		void rightClick(Player player);

		/** Ends an armed cut with a swing and sends its plane. */
		void swing(LivingEntity entity, ItemStack stack);

		/** Whether the player is drawing a cut. */
		boolean cutting(Player player);

		/** Whether a swing animation is playing for the player. */
		boolean busAnimationPlaying(Player player);
	}

	/** Does nothing until the client installs itself. */
	public static Client client = new Client() {
		@Override public void rightClick(Player player) { }
		@Override public void swing(LivingEntity entity, ItemStack stack) { }
		@Override public boolean cutting(Player player) { return false; }
		@Override public boolean busAnimationPlaying(Player player) { return false; }
	};

	public ItemSwordCutter(Item.Properties properties, float damage, double movement, ToolTier tier) {
		super(properties, Math.max(tier.uses(), 1), damage, -2.4F + (float) movement, tier.repairs() == null ? null : tier.repairs().get());
	}

	/** Called when the mod starts; the cutter needs its packets. */
	public static void init() {
		CrucibleNetwork.init();
	}

	/** The texture of the cut trail this cutter leaves. */
	public byte getTexId() {
		return 0;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) client.rightClick(player);
		return InteractionResult.SUCCESS;
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		if (attacker.level().isClientSide()) client.swing(attacker, stack);
	}
}
