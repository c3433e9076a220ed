/*
 * Copies and pastes machine settings. useFirst is a static hook that takes the held stack before
 * the clicked machine would handle the use. On a block entity implementing ICopiable, a sneaking
 * use stores the machine's getSettings tag under "settings" in custom data. A plain use passes the
 * stored tag to pasteSettings. The tooltip shows whether settings are stored.
 */
package com.selnera.items.tool;

import com.selnera.interfaces.ICopiable;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Copies the settings of one machine onto others: sneak-use copies them from a machine, use
 * pastes them onto one. The tool is used before the machine would open.
 */
public class ItemSettingsTool extends CompatItem {

	private static final String SETTINGS = "settings";

	public ItemSettingsTool(Item.Properties properties) {
		super(properties);
	}

	/** The first-use hook: copies or pastes when the held item is a settings tool used on a copiable machine. */
	public static InteractionResult useFirst(ItemStack stack, UseOnContext context) {
		Player player = context.getPlayer();
		// Other items, or a use with no player, return PASS so normal use goes on.
		if (!(stack.getItem() instanceof ItemSettingsTool) || player == null) return InteractionResult.PASS;
		// Only block entities implementing ICopiable take part; anything else returns PASS.
		if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof ICopiable copiable)) return InteractionResult.PASS;
		// The client returns SUCCESS without copying, and the server does all the work.
		if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
		if (player.isShiftKeyDown()) {
			CompoundTag settings = copiable.getSettings(context.getLevel(), context.getClickedPos());
			// A machine that returns null settings leaves the stack unchanged and returns PASS.
			if (settings == null) return InteractionResult.PASS;
			// A new copy replaces any settings stored earlier.
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.put(SETTINGS, settings));
			player.displayClientMessage(Component.literal("Settings copied").withStyle(ChatFormatting.GREEN), true);
		} else {
			CustomData data = stack.get(DataComponents.CUSTOM_DATA);
			// No custom data, or no compound under "settings", gives null, so the paste returns
			// PASS.
			CompoundTag settings = data == null ? null : data.copyTag().getCompound(SETTINGS).orElse(null);
			if (settings == null) return InteractionResult.PASS;
			copiable.pasteSettings(settings, 0, context.getLevel(), player, context.getClickedPos());
			player.displayClientMessage(Component.literal("Settings pasted").withStyle(ChatFormatting.GREEN), true);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// The tooltip reports stored settings whenever the key is present, whatever tag it holds.
		boolean copied = data != null && data.copyTag().contains(SETTINGS);
		tooltip.add(Component.literal(copied ? "Holds copied settings" : "Empty").withStyle(ChatFormatting.GRAY));
	}
}
