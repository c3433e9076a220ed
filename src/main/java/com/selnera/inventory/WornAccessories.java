package com.selnera.inventory;

import com.selnera.platform.Platform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/** The inventories of the accessories a player wears beside the armor, where a mod for them is loaded. */
public final class WornAccessories {

	private WornAccessories() {}

	public static List<Container> of(Player player) {
		List<Container> out = new ArrayList<>();
		if (Platform.isModLoaded("trinkets")) TrinketsAccessories.collect(player, out);
		return out;
	}
}
