package com.selnera.items.tool;

import com.selnera.items.ModUtilityToolItems;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A guide book on one subject; opened, it shows its pages.
 */
public class ItemGuideBook extends CompatItem {

	/** The subjects, in the order the books are registered. */
	public enum BookType {
		TEST, RBMK, HADRON, STARTER
	}

	public final BookType type;

	public ItemGuideBook(Item.Properties properties, BookType type) {
		super(properties);
		this.type = type;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) UtilityToolScreens.open(UtilityToolScreens.Kind.GUIDE, player.getItemInHand(hand));
		return InteractionResult.SUCCESS;
	}

	/** The books for the creative tab; the test book is left out. */
	public static List<ItemStack> creativeStacks() {
		List<ItemStack> stacks = new ArrayList<>();
		for (RegistryObject<ItemGuideBook> book : ModUtilityToolItems.book_guide) {
			if (book.get().type != BookType.TEST) stacks.add(new ItemStack(book.get()));
		}
		return stacks;
	}
}
