package com.selnera.items.tool;

import com.selnera.api.block.IToolable;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.Durability;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A hand tool of one {@link IToolable.ToolType}: used on a block that reacts to that tool, the
 * block does its work and the tool wears by one point.
 */
public class ItemTooling extends CompatItem {

	protected final IToolable.ToolType type;

	public ItemTooling(Item.Properties properties, IToolable.ToolType type) {
		super(properties);
		this.type = type;
	}

	public IToolable.ToolType getType() {
		return type;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		Player player = context.getPlayer();
		// A block that takes the tool through its multiblock core is handed the core's position.
		BlockPos owner = MultiblockSurface.coreOfAny(level, pos);
		if (owner == null) owner = pos;
		if (level.getBlockState(owner).getBlock() instanceof ToolInteractionHandler handler) {
			if (!handler.onToolUse(level, player, owner, pos, context.getClickedFace(), context.getClickLocation(), ToolType.valueOf(type.name()))) {
				return InteractionResult.PASS;
			}
		} else if (player == null || !(level.getBlockState(pos).getBlock() instanceof IToolable toolable)
				|| !toolable.onScrew(level, player, pos, context.getClickedFace(), Vec3.atCenterOf(pos), context.getHand(), type)) {
			return InteractionResult.PASS;
		}
		ItemStack stack = context.getItemInHand();
		if (!level.isClientSide() && player != null && stack.isDamageableItem()) {
			Durability.hurt(stack, 1, player, context.getHand() == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
		}
		return InteractionResult.SUCCESS;
	}
}
