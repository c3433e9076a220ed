/*
 * Keeps a target column's X and Z on the stack and hands it to launch pads through both designator
 * interfaces. A plain click on a block passes its X and Z to setTarget, which subclasses override
 * to store the target differently. isReady and the getters read whatever setTarget wrote, so a
 * subclass that changes storage overrides them together. The block-position overloads ignore the
 * level and position and report Y as 0.
 */
package com.selnera.items.tool;

import com.selnera.api.item.IDesignatorItem;
import com.selnera.api.item.TargetDesignator;
import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A target designator: used on a block it remembers that block's column as the target that
 * launch pads fire at.
 */
public class ItemDesignator extends CompatItem implements IDesignatorItem, TargetDesignator {

	public ItemDesignator(Item.Properties properties) {
		// Limited to one per stack, so each designator carries its own target.
		super(properties.stacksTo(1));
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// Sneak-clicking passes and leaves the stored target unchanged.
		if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) return InteractionResult.PASS;
		setTarget(context.getLevel(), context.getPlayer(), context.getItemInHand(), context.getClickedPos().getX(), context.getClickedPos().getZ());
		return InteractionResult.SUCCESS;
	}

	/** Stores the target and clicks at the player on the server. */
	protected void setTarget(Level level, @Nullable Player player, ItemStack stack, int x, int z) {
		// Only the server writes the target.
		if (level.isClientSide()) return;
		ModDataComponents.DESIGNATOR_X.set(stack, x);
		ModDataComponents.DESIGNATOR_Z.set(stack, z);
		if (player != null) level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1F, 1F);
	}

	@Override
	public boolean isReady(ItemStack stack) {
		// Both axes must be set; a stack with only one counts as having no target.
		return ModDataComponents.DESIGNATOR_X.has(stack) && ModDataComponents.DESIGNATOR_Z.has(stack);
	}

	@Override
	public int getTargetX(ItemStack stack) {
		// Returns 0 when unset, which is also a valid coordinate, so callers check isReady first.
		return ModDataComponents.DESIGNATOR_X.getOr(stack, 0);
	}

	@Override
	public int getTargetZ(ItemStack stack) {
		return ModDataComponents.DESIGNATOR_Z.getOr(stack, 0);
	}

	@Override
	public boolean isReady(Level level, ItemStack item, BlockPos pos) {
		return isReady(item);
	}

	@Override
	public Vec3 getCoords(Level level, ItemStack item, BlockPos pos) {
		// Y is fixed at 0 because the target is a column, not a block.
		return new Vec3(getTargetX(item), 0, getTargetZ(item));
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		if (isReady(stack)) {
			tooltip.add(Component.literal("Target coordinates:").withStyle(ChatFormatting.GRAY));
			tooltip.add(Component.literal("X: " + getTargetX(stack) + ", Z: " + getTargetZ(stack)).withStyle(ChatFormatting.GRAY));
		} else {
			tooltip.add(Component.literal("Please select a target.").withStyle(ChatFormatting.YELLOW));
		}
	}
}
