/*
 * Only the server acts. Using the tool on a block that is not a TileEntitySolarMirror stores that
 * block's position, packed as a long under "target" in the stack's custom data. Using it on a
 * mirror reads that value back and passes its coordinates to the mirror. A target must be stored
 * before any mirror can be aimed. Clicking a mirror never overwrites it, so one target serves any
 * number of mirrors.
 */
package com.selnera.items.tool;

import com.selnera.tileentity.machine.TileEntitySolarMirror;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Aims solar mirrors: used on anything but a mirror it remembers that block as the target; used
 * on mirrors afterwards it points each at the target.
 */
public class ItemMirrorTool extends CompatItem {

	public ItemMirrorTool(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// The client reports success without touching the stack's data.
		if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
		ItemStack stack = context.getItemInHand();
		Player player = context.getPlayer();
		BlockPos pos = context.getClickedPos();
		if (context.getLevel().getBlockEntity(pos) instanceof TileEntitySolarMirror mirror) {
			CustomData data = stack.get(DataComponents.CUSTOM_DATA);
			// With no target stored yet, the mirror is left as it is and the use fails.
			if (data == null || !data.copyTag().contains("target")) return InteractionResult.FAIL;
			// The 0 default is never used, because the key was just checked.
			BlockPos target = BlockPos.of(data.copyTag().getLongOr("target", 0));
			mirror.setTarget(target.getX(), target.getY(), target.getZ());
			if (player != null) player.displayClientMessage(Component.literal("Mirror aimed").withStyle(ChatFormatting.GREEN), true);
		} else {
			// Each non-mirror click replaces the stored target.
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong("target", pos.asLong()));
			if (player != null) player.displayClientMessage(Component.literal("Target set").withStyle(ChatFormatting.GREEN), true);
		}
		return InteractionResult.SUCCESS;
	}
}
