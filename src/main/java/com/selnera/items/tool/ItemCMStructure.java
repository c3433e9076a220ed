/*
 * Keeps a selected index into the configured machine list on the stack and turns it into a machine
 * for the tooltip and the use message. getMachine reads the index with floorMod against the list's
 * current size, so a stored index stays in range even if the list has shrunk. Use advances the
 * index by one, wrapping, and then shows the newly selected name. An empty
 * CustomMachineConfigJSON.niceList makes use pass and the tooltip say there are none.
 */
package com.selnera.items.tool;

import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The custom machine structure plan: it names one of the configured custom machines; use cycles
 * to the next one.
 */
public class ItemCMStructure extends CompatItem {

	public ItemCMStructure(Item.Properties properties) {
		super(properties);
	}

	/**
	 * Returns null when no machines are configured. Example: a stored index of 7 with 3 machines
	 * picks machines[1]; floorMod also maps a negative stored value into range, so -1 gives 2.
	 */
	public static CustomMachineConfigJSON.MachineConfiguration getMachine(ItemStack stack) {
		List<CustomMachineConfigJSON.MachineConfiguration> machines = CustomMachineConfigJSON.niceList;
		if (machines.isEmpty()) return null;
		return machines.get(Math.floorMod(ModDataComponents.CUSTOM_MACHINE.getOr(stack, 0), machines.size()));
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// This check comes before the modulo below, which would divide by zero on an empty list.
		if (CustomMachineConfigJSON.niceList.isEmpty()) return InteractionResult.PASS;
		// Only the server changes the index; the client returns SUCCESS without touching the
		// stack.
		if (!level.isClientSide()) {
			ModDataComponents.CUSTOM_MACHINE.set(stack, (ModDataComponents.CUSTOM_MACHINE.getOr(stack, 0) + 1) % CustomMachineConfigJSON.niceList.size());
			// getMachine cannot return null here because the list was checked non-empty above.
			player.displayClientMessage(Component.literal(getMachine(stack).unlocalizedName).withStyle(ChatFormatting.YELLOW), true);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		CustomMachineConfigJSON.MachineConfiguration machine = getMachine(stack);
		tooltip.add(Component.literal(machine == null ? "No custom machines" : "Machine: " + machine.unlocalizedName).withStyle(ChatFormatting.GRAY));
	}
}
