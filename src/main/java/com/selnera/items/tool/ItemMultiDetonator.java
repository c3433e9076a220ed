/*
 * Linked positions are stored as a list of longs under POSITIONS in the stack's custom data.
 * getPositions decodes them into a fresh list, and setPositions replaces the whole list. On the
 * server, sneak-use on a block appends the clicked position, up to MAX_POSITIONS. Sneak-use in the
 * air empties the list. Plain use in the air passes every stored position to
 * ItemDetonator.detonate with the player. The clicked block is not checked for what it is.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A detonator for up to {@link #MAX_POSITIONS} bombs: sneak-use on a bomb adds it, sneak-use in
 * the air clears the list, use sets them all off.
 */
public class ItemMultiDetonator extends CompatItem {

	/**
	 * The cap is checked before each add, so the list never grows past it through useOn.
	 */
	public static final int MAX_POSITIONS = 8;
	/** The key the linked positions are kept under. */
	public static final String POSITIONS = "positions";

	public ItemMultiDetonator(Item.Properties properties) {
		// Limited to one per stack.
		super(properties.stacksTo(1));
	}

	public static List<BlockPos> getPositions(ItemStack stack) {
		List<BlockPos> positions = new ArrayList<>();
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// A stack without custom data has no positions and gives an empty list.
		if (data == null) return positions;
		// Entries that are not numeric give an empty optional and are skipped instead of throwing.
		for (Tag entry : data.copyTag().getListOrEmpty(POSITIONS)) entry.asLong().ifPresent(pos -> positions.add(BlockPos.of(pos)));
		return positions;
	}

	private static void setPositions(ItemStack stack, List<BlockPos> positions) {
		ListTag list = new ListTag();
		for (BlockPos pos : positions) list.add(LongTag.valueOf(pos.asLong()));
		// Only the POSITIONS key is replaced; other keys in the custom data stay.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.put(POSITIONS, list));
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		// Without sneaking, the block use passes.
		if (player == null || !player.isShiftKeyDown()) return InteractionResult.PASS;
		if (!context.getLevel().isClientSide()) {
			List<BlockPos> positions = getPositions(context.getItemInHand());
			// Example: with 8 stored, a ninth click is refused with a message and the list is
			// unchanged. Duplicates are not checked, so a position clicked twice takes two slots.
			if (positions.size() >= MAX_POSITIONS) {
				player.displayClientMessage(Component.literal("Too many positions").withStyle(ChatFormatting.RED), true);
				return InteractionResult.FAIL;
			}
			// An immutable copy is stored, so the saved value can't change with the clicked
			// position object.
			positions.add(context.getClickedPos().immutable());
			setPositions(context.getItemInHand(), positions);
			player.displayClientMessage(Component.literal("Position added").withStyle(ChatFormatting.GREEN), true);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The client only reports success; clearing and detonating happen on the server.
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		if (player.isShiftKeyDown()) {
			// Clearing writes an empty list under the key rather than removing it.
			setPositions(stack, List.of());
			player.displayClientMessage(Component.literal("Positions cleared").withStyle(ChatFormatting.YELLOW), true);
		} else {
			// The list is not cleared after firing, so the next use sets off the same positions
			// again.
			for (BlockPos pos : getPositions(stack)) ItemDetonator.detonate(level, pos, player);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		// Each stored position gets its own tooltip line, in stored order.
		for (BlockPos pos : getPositions(stack)) tooltip.add(Component.literal(pos.toShortString()).withStyle(ChatFormatting.YELLOW));
	}
}
