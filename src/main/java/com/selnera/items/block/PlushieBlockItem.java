/*
 * Names a plushie block item and extends its tooltip from the Plushie value it carries. The NONE
 * type keeps the default name, and every other type passes its label into the translation. An
 * inscription, if present, is added after the parent's tooltip lines.
 */
package com.selnera.items.block;

import com.selnera.blocks.generic.PlushieBlock;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

public class PlushieBlockItem extends TrinketBlockItem<PlushieBlock.Plushie> {

	public PlushieBlockItem(Block block, Item.Properties props, PlushieBlock.Plushie type) {
		super(block, props, type);
	}

	@Override
	public Component getName(ItemStack stack) {
		// Reference comparison against NONE; other types get their label as the translation
		// argument.
		return this.type == PlushieBlock.PlushieType.NONE ?
				super.getName(stack) :
				Component.translatable(this.getDescriptionId(), this.type.label());
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
		super.appendHoverText(stack, context, display, adder, flag);

		String inscription = this.type.inscription();
		// A null inscription adds no line.
		if(inscription != null) adder.accept(Component.literal(inscription));
	}
}
