/*
 * Stores the target as a packed long under "target" in the stack's custom data. The column check
 * runs first, so clicking any column overwrites the stored target. Only a later click on a
 * console, crane console or display reads the target and passes it on.
 */
package com.selnera.items.tool;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.rbmk.BlockEntityCraneConsole;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBase;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKDisplay;

import dev.golem.core.world.CompatItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Links RBMK panels to a reactor: used on a column it remembers that column; used on a console,
 * crane console or display afterwards it points that panel at the remembered column.
 */
public class ItemRBMKTool extends CompatItem {

	public ItemRBMKTool(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// All work happens on the server; the client returns SUCCESS without changing the stack.
		if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
		ItemStack stack = context.getItemInHand();
		BlockPos pos = context.getClickedPos();
		BlockEntityRBMKBase column = BlockEntityRBMKBase.columnAt(context.getLevel(), pos);
		if (column != null) {
			// The column's own block position is stored, not the clicked position.
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong("target", column.getBlockPos().asLong()));
			return InteractionResult.SUCCESS;
		}
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// With no stored target the use returns PASS, so the clicked block handles the click
		// normally.
		if (data == null || !data.copyTag().contains("target")) return InteractionResult.PASS;
		// The default of 0 is never used, because the key was checked just above.
		BlockPos target = BlockPos.of(data.copyTag().getLongOr("target", 0));
		// A panel inside a multiblock is resolved to its core entity first, and the plain block
		// entity at the clicked position is used only when there is no core.
		BlockEntity panel = MultiblockSurface.coreEntity(context.getLevel(), pos);
		if (panel == null) panel = context.getLevel().getBlockEntity(pos);
		// Only these three panel types take the target; any other block entity returns PASS.
		if (panel instanceof BlockEntityRBMKConsole console) console.setTarget(target);
		else if (panel instanceof BlockEntityCraneConsole crane) crane.setTarget(target);
		else if (panel instanceof BlockEntityRBMKDisplay display) display.setTarget(target);
		else return InteractionResult.PASS;
		return InteractionResult.SUCCESS;
	}
}
