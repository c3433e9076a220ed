/*
 * Registers the Zirnox rod items at class load, looping over every ZirnoxFuel constant. Each fuel
 * always gets an active rod. Fuels with a non-null waste id also get a depleted rod and a waste
 * item. The three registry handles go into per-fuel maps, which the static accessors read. So
 * depleted, waste and hotWaste work only for fuels that hasDepleted reports true for.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemZirnoxRod;
import com.selnera.items.machine.ItemZirnoxWaste;
import com.selnera.items.machine.ZirnoxFuel;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Zirnox rod items, one set per {@link ZirnoxFuel}. Fuels with a waste id also get a depleted rod and a
 * waste item.
 */
public final class ModZirnoxItems {
	private ModZirnoxItems() {
	}

	/**
	 * Every item registered below goes through REG into this register under the "hbm" namespace.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	private static final Reg REG = Reg.of(ITEMS);

	/**
	 * EnumMaps keyed by fuel; ACTIVE holds every fuel, DEPLETED and WASTE only fuels whose wasteId
	 * is non-null.
	 */
	private static final Map<ZirnoxFuel, RegistryObject<ItemZirnoxRod>> ACTIVE = new EnumMap<>(ZirnoxFuel.class);
	private static final Map<ZirnoxFuel, RegistryObject<Item>> DEPLETED = new EnumMap<>(ZirnoxFuel.class);
	private static final Map<ZirnoxFuel, RegistryObject<ItemZirnoxWaste>> WASTE = new EnumMap<>(ZirnoxFuel.class);

	static {
		for (ZirnoxFuel fuel : ZirnoxFuel.values()) {
			// For a fuel id "x", the ids are "rod_zirnox_x", "rod_zirnox_depleted_x" and "waste_"
			// plus the fuel's wasteId; each rod stacks to one.
			RegistryObject<ItemZirnoxRod> active = REG
					.item("rod_zirnox_" + fuel.id, p -> new ItemZirnoxRod(p.stacksTo(1), fuel))
					.transform(Presets.sprite()).tab(HbmTab.CONTROL);
			ACTIVE.put(fuel, active);

			if (fuel.wasteId != null) {
				// The empty rod is fetched inside the properties function, so it is resolved when
				// that function is applied, not when this line runs.
				RegistryObject<Item> depleted = REG
						.simpleItem("rod_zirnox_depleted_" + fuel.id,
								p -> p.craftRemainder(ModItems.rod_zirnox_empty.get()))
						.transform(Presets.sprite()).tab(HbmTab.CONTROL);
				DEPLETED.put(fuel, depleted);

				RegistryObject<ItemZirnoxWaste> waste = REG
						.item("waste_" + fuel.wasteId, ItemZirnoxWaste::new)
						.transform(Presets.sprite("hbm:items/" + fuel.wasteTexture()).tints(Tints.customModelData(0, 0xFFFFFF)))
						.tab(HbmTab.MATERIALS);
				WASTE.put(fuel, waste);
			}
		}
	}

	public static ItemZirnoxRod active(ZirnoxFuel fuel) {
		// Resolves the registry handle; only valid once registration has filled it.
		return ACTIVE.get(fuel).get();
	}

	public static Item depleted(ZirnoxFuel fuel) {
		// Map.get returns null for a fuel without a waste id, so this throws; check hasDepleted
		// first.
		return DEPLETED.get(fuel).get();
	}

	public static ItemZirnoxWaste waste(ZirnoxFuel fuel) {
		return WASTE.get(fuel).get();
	}

	public static boolean hasDepleted(ZirnoxFuel fuel) {
		return DEPLETED.containsKey(fuel);
	}

	public static ItemStack hotWaste(ZirnoxFuel fuel, int count) {
		return ItemZirnoxWaste.makeHot(waste(fuel), count);
	}

	/**
	 * Empty on purpose: calling it loads the class, which runs the static registration block
	 * above.
	 */
	public static void init() {
	}
}
