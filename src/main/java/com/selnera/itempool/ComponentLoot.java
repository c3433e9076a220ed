package com.selnera.itempool;

import dev.golem.core.Ids;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** Loot tables that roll an item pool a set number of times, for containers filled when first opened. */
public enum ComponentLoot {
	VAULT_RUSTY_3_6_UNSCALED("POOL_VAULT_RUSTY", 3, 6),
	VAULT_STANDARD_2_4_UNSCALED("POOL_VAULT_STANDARD", 2, 4),
	VAULT_REINFORCED_1_3_UNSCALED("POOL_VAULT_REINFORCED", 1, 3),
	VAULT_UNBREAKABLE_1_2_UNSCALED("POOL_VAULT_UNBREAKABLE", 1, 2);

	public final String pool;
	public final int minRolls;
	public final int maxRolls;

	ComponentLoot(String pool, int minRolls, int maxRolls) {
		this.pool = pool;
		this.minRolls = minRolls;
		this.maxRolls = maxRolls;
	}

	/** The table's path below {@code chests/}. */
	public String path() {
		return name().toLowerCase(Locale.ROOT);
	}

	public ResourceKey<LootTable> table() {
		return ResourceKey.create(Registries.LOOT_TABLE, Ids.of("hbm", "chests/" + path()));
	}
}
