package com.selnera.items.special;

import com.selnera.items.ModFinalConsumableItems;
import com.selnera.items.ModItems;

import dev.golem.core.hook.Hook;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Rag. A dropped rag turns damp in water; using one consumes it and gives
 * the product chosen by the {@link #USE} listeners.
 */
public class ItemRag extends CompatItem {

	public ItemRag(Item.Properties properties) {
		super(properties);
	}

	/**
	 * Only a plain rag turns damp, keeping its count, when its block position holds any water,
	 * flowing or still.
	 */
	public static void tickDropped(ItemEntity entity) {
		ItemStack stack = entity.getItem();
		if (!stack.is(ModFinalConsumableItems.rag.get())) return;
		Level level = entity.level();
		BlockPos pos = BlockPos.containing(Mth.floor(entity.getX()), Mth.floor(entity.getY()), Mth.floor(entity.getZ()));
		if (level.getFluidState(pos).is(FluidTags.WATER)) entity.setItem(new ItemStack(ModItems.rag_damp.get(), stack.getCount()));
	}


	/** Supplies the product of using a rag; null or empty defers to the next listener. */
	@FunctionalInterface
	public interface Use {
		ItemStack product(Player player);
	}

	/** Listeners asked in turn for the product of using a rag. */
	public static final Hook<Use> USE = Hook.notifying();

	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The rag is used up before the product is asked for, even in creative mode.
		stack.shrink(1);
		ItemStack result = product(player);
		if (!player.getInventory().add(result)) player.drop(result, false);
		return InteractionResult.SUCCESS;
	}

	/**
	 * The first listener that gives a non-null, non-empty stack wins. If none does, the result is
	 * rag_piss.
	 */
	public static ItemStack product(Player player) {
		for (Use it : USE) {
			ItemStack p = it.product(player);
			if (p != null && !p.isEmpty()) return p;
		}
		return new ItemStack(ModItems.rag_piss.get());
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.translatable("item.hbm.rag.desc.0"));
		tooltip.add(Component.translatable("item.hbm.rag.desc.1"));
	}
}
