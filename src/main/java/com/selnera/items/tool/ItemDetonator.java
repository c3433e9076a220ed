/*
 * Links to one bomb position by sneak-clicking, then sets it off from anywhere with a plain use.
 * The position is stored as x, y, z ints in the stack's custom data; getLinked reads it back, and
 * use does nothing while it is absent. detonate is static and accepts any entity. It checks that
 * the block at the position is an IBomb and shows the bomb's return code as a coloured message
 * when that entity is a player.
 */
package com.selnera.items.tool;

import com.selnera.interfaces.IBomb;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A detonator: sneak-use on a bomb links it, use sets the linked bomb off.
 */
public class ItemDetonator extends CompatItem {

	public ItemDetonator(Item.Properties properties) {
		super(properties.stacksTo(1));
	}

	/** The linked bomb's position, or null. */
	public static BlockPos getLinked(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// Only "x" is checked, so a tag that has x but lacks y or z yields 0 for the missing axes.
		if (data == null || !data.copyTag().contains("x")) return null;
		var tag = data.copyTag();
		return new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0));
	}

	public static void setLinked(ItemStack stack, BlockPos pos) {
		// Overwrites any earlier link, so a detonator holds one position at a time.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			tag.putInt("x", pos.getX());
			tag.putInt("y", pos.getY());
			tag.putInt("z", pos.getZ());
		});
	}

	/** Sets off the bomb at the position if there is one; tells the player how it went. */
	public static boolean detonate(Level level, BlockPos pos, Entity detonator) {
		// Returns false with no message when the block there is not an IBomb.
		if (!(level.getBlockState(pos).getBlock() instanceof IBomb bomb)) return false;
		IBomb.BombReturnCode code = bomb.explode(level, pos, detonator);
		if (detonator instanceof Player player) {
			player.displayClientMessage(Component.translatable(code.getUnlocalizedMessage()).withStyle(code.wasSuccessful() ? ChatFormatting.GREEN : ChatFormatting.RED), true);
		}
		return code.wasSuccessful();
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		// Without sneaking, the click passes and the press is left to compatUse.
		if (player == null || !player.isShiftKeyDown()) return InteractionResult.PASS;
		if (!context.getLevel().isClientSide()) {
			// Any clicked block is linked; whether it is a bomb is checked only at detonation.
			setLinked(context.getItemInHand(), context.getClickedPos());
			player.displayClientMessage(Component.literal("Position set").withStyle(ChatFormatting.GREEN), true);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		BlockPos linked = getLinked(player.getItemInHand(hand));
		// An unlinked detonator passes. A linked one returns SUCCESS on both sides but detonates
		// only on the server.
		if (linked == null) return InteractionResult.PASS;
		if (!level.isClientSide()) detonate(level, linked, player);
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		BlockPos linked = getLinked(stack);
		tooltip.add(linked == null ? Component.literal("No position set").withStyle(ChatFormatting.RED)
				: Component.literal("Linked to " + linked.toShortString()).withStyle(ChatFormatting.YELLOW));
	}
}
