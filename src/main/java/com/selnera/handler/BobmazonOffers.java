package com.selnera.handler;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.items.ModMeleeKitItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * The offers of the catalogs, from the {@code bobmazon} data table: each row an item, its price in
 * caps and whether only the hidden catalog lists it.
 */
public final class BobmazonOffers {

	public record Row(GenericRecipeCodec.ItemOut offer, int cost, boolean hidden) {}

	public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			GenericRecipeCodec.ITEM_OUT.fieldOf("offer").forGetter(Row::offer),
			Codec.intRange(0, Integer.MAX_VALUE).fieldOf("cost").forGetter(Row::cost),
			Codec.BOOL.optionalFieldOf("hidden", false).forGetter(Row::hidden)
	).apply(i, Row::new));

	public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("bobmazon", () -> CODEC);

	private BobmazonOffers() {}

	/** The offers of the catalog stack, in table order. */
	public static List<BobmazonOffer> forStack(ItemStack catalog) {
		boolean hidden = catalog.is(ModMeleeKitItems.bobmazon_hidden.get());
		List<BobmazonOffer> offers = new ArrayList<>();
		for (Row row : TABLE.rows())
			if (row.hidden() == hidden) offers.add(new BobmazonOffer(row.offer().stack(), row.cost(), BobmazonOffer.Requirement.NONE));
		return offers;
	}
}
