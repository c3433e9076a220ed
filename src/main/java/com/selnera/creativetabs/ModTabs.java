/*
 * Registers one creative-mode tab per HbmTab constant in a static initializer. It keeps per-tab
 * lists of item entries and stack factories, which other code fills through addTo and addStacksTo.
 * Those lists are exposed by resource key through ByTabKey views, whose key mapping is read from
 * the registered tab objects on first access. shouldDisplay hides guns in the weapons tab unless
 * they opt in.
 */
package com.selnera.creativetabs;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ModTabs {
	private ModTabs() {}

	public static final DeferredRegister<CreativeModeTab> TABS =
			DeferredRegister.create(() -> Registries.CREATIVE_MODE_TAB, "hbm");

	/**
	 * The static block fills this with an empty list for every constant, so addTo never gets a
	 * null list.
	 */
	private static final EnumMap<HbmTab, List<RegistryObject<? extends Item>>> LISTS = new EnumMap<>(HbmTab.class);
	private static final EnumMap<HbmTab, RegistryObject<CreativeModeTab>> TAB_OBJECTS = new EnumMap<>(HbmTab.class);
	/** Item entries per tab, keyed by the tab's resource key (resolved lazily). */
	public static final Map<ResourceKey<CreativeModeTab>, List<RegistryObject<? extends Item>>>
			CONTENTS = new ByTabKey<>(LISTS);

	private static final EnumMap<HbmTab, List<Supplier<List<ItemStack>>>> STACK_LISTS = new EnumMap<>(HbmTab.class);
	/** Stack-factory entries per tab, keyed like {@link #CONTENTS}. */
	public static final Map<ResourceKey<CreativeModeTab>, List<Supplier<List<ItemStack>>>>
			STACK_CONTENTS = new ByTabKey<>(STACK_LISTS);

	/**
	 * Read-only view of a per-tab map, keyed by each tab's registered resource key.
	 * The key mapping is built on first access and cached.
	 */
	private static final class ByTabKey<V> extends AbstractMap<ResourceKey<CreativeModeTab>, V> {
		private final EnumMap<HbmTab, V> byTab;
		private volatile Map<ResourceKey<CreativeModeTab>, V> byKey;

		ByTabKey(EnumMap<HbmTab, V> byTab) {
			this.byTab = byTab;
		}

		/**
		 * Builds the map by looking up each tab's RegistryObject key. Racing threads may each
		 * build one, but every build has equal content, and the volatile write publishes only a
		 * finished unmodifiable map. The values are the live lists, so items added after the first
		 * access still show up.
		 */
		private Map<ResourceKey<CreativeModeTab>, V> resolved() {
			Map<ResourceKey<CreativeModeTab>, V> map = byKey;
			if (map == null) {
				map = new LinkedHashMap<>();
				for (Map.Entry<HbmTab, V> entry : byTab.entrySet())
					map.put(TAB_OBJECTS.get(entry.getKey()).getKey(), entry.getValue());
				byKey = map = Collections.unmodifiableMap(map);
			}
			return map;
		}

		@Override
		public V get(Object key) {
			return resolved().get(key);
		}

		@Override
		public Set<Entry<ResourceKey<CreativeModeTab>, V>> entrySet() {
			return resolved().entrySet();
		}
	}

	static {
		for (HbmTab tab : HbmTab.values()) {
			List<RegistryObject<? extends Item>> contents = new ArrayList<>();
			LISTS.put(tab, contents);
			List<Supplier<List<ItemStack>>> stacks = new ArrayList<>();
			STACK_LISTS.put(tab, stacks);
			// The icon supplier captures this tab's contents list. It shows whichever item is
			// first in the list when the icon is computed, or an iron ingot if the list is still
			// empty.
			RegistryObject<CreativeModeTab> ro = TABS.register(tab.id, () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
					.title(Component.translatable("itemGroup.hbm." + tab.id))
					.icon(() -> contents.isEmpty() ? new ItemStack(Items.IRON_INGOT)
							: new ItemStack(contents.get(0).get()))
					.build());
			TAB_OBJECTS.put(tab, ro);
		}
	}

	public static void addTo(HbmTab tab, RegistryObject<? extends Item> item) {
		List<RegistryObject<? extends Item>> contents = LISTS.get(tab);
		// Duplicates are found by equals and skipped, so listing an item twice keeps its first
		// position. contains is a linear scan of the list.
		if (!contents.contains(item)) contents.add(item);
	}

	public static void addStacksTo(HbmTab tab, Supplier<List<ItemStack>> stacks) {
		List<Supplier<List<ItemStack>>> contents = STACK_LISTS.get(tab);
		if (!contents.contains(stacks)) contents.add(stacks);
	}

	public static RegistryObject<CreativeModeTab> get(HbmTab tab) {
		return TAB_OBJECTS.get(tab);
	}

	/**
	 * Creative-menu visibility: in the weapons tab, guns only appear when they
	 * opt in via {@link ItemGunBaseNT#isCreativeTabVisible()}; everything else
	 * is always displayed.
	 */
	public static boolean shouldDisplay(ResourceKey<CreativeModeTab> tab, Item item) {
		if (!get(HbmTab.WEAPONS).getKey().equals(tab))
			return true;
		return !(item instanceof ItemGunBaseNT gun) || gun.isCreativeTabVisible();
	}

	/** Force-load all mod creative-mode tabs by invoking this. */
	public static void init() {}
}
