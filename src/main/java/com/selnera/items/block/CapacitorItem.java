/*
 * Builds the hover tooltip for a capacitor block item from its block's maxPower. Three gold lines
 * give capacity, charge speed and discharge speed. Then comes either the long description, when
 * the details key is held on the client, or a hint to hold it. The parent's lines come last.
 */
package com.selnera.items.block;

import com.selnera.blocks.machine.storage.CapacitorBlock;
import com.selnera.client.ModifierKeys;
import com.selnera.items.PersistentInfoBlockItem;
import com.selnera.util.NumberFormatter;
import com.selnera.util.TooltipStyle;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

public final class CapacitorItem extends PersistentInfoBlockItem {

	public CapacitorItem(Block block, Item.Properties props) {
		super(block, props);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
		// The cast requires that this item was built with a CapacitorBlock; any other block throws
		// ClassCastException here.
		long ceiling = ((CapacitorBlock) this.getBlock()).maxPower;

		adder.accept(Component.translatable("desc.shared.storesUpTo", NumberFormatter.formatCompact(ceiling)).withStyle(ChatFormatting.GOLD));
		// Both speeds use integer division of the capacity: 1,000,000 gives 5,000 for charging and
		// 1,666 for discharging (ceiling / 600, truncated), and any capacity below 200 shows 0.
		adder.accept(Component.translatable("desc.shared.chargeSpeed", NumberFormatter.formatCompact(ceiling / 200)).withStyle(ChatFormatting.GOLD));
		adder.accept(Component.translatable("desc.shared.dischargeSpeed", NumberFormatter.formatCompact(ceiling / 600)).withStyle(ChatFormatting.GOLD));

		// Key state is only queried on the physical client; on any other distribution the hint
		// line is always shown.
		if(FMLLoader.getCurrent().getDist() == Dist.CLIENT && ModifierKeys.detailsHeld()) {
			TooltipStyle.lines(Component.translatable("desc.hbm.capacitor").withStyle(ChatFormatting.YELLOW)).forEach(adder);
		} else {
			// copy() gives a new component to style, so the component returned by holdDetails() is
			// not restyled.
			adder.accept(TooltipStyle.holdDetails().copy().withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
		}

		super.appendHoverText(stack, context, display, adder, flag);
	}
}
