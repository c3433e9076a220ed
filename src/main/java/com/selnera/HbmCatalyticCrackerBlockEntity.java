/*
 * Runs one cracking step per server tick when the recipe chosen by the string in f[0] has its
 * inputs and the space() checks pass for output slots 2, 3 and 4. It calls push on every tick,
 * whether or not a step ran. Each recipe maps an input name to two output names with their
 * amounts, kept as strings and parsed when used.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmCatalyticCrackerBlockEntity extends HbmFluidProcessorBlockEntity {
	/**
	 * Each array is {first output, amount, second output, amount}; kerosene has an empty second
	 * output with amount 0.
	 */
	private static final java.util.Map<String, String[]> RECIPES = java.util.Map.ofEntries(
		java.util.Map.entry("oil", new String[]{"crackoil", "80", "petroleum", "20"}),
		java.util.Map.entry("bitumen", new String[]{"oil", "80", "aromatics", "20"}),
		java.util.Map.entry("smear", new String[]{"naphtha", "60", "petroleum", "40"}),
		java.util.Map.entry("gas", new String[]{"petroleum", "30", "unsaturateds", "20"}),
		java.util.Map.entry("diesel", new String[]{"kerosene", "40", "petroleum", "30"}),
		java.util.Map.entry("kerosene", new String[]{"petroleum", "60", "", "0"}),
		java.util.Map.entry("woodoil", new String[]{"heatingoil", "40", "aromatics", "10"}),
		java.util.Map.entry("xylene", new String[]{"aromatics", "80", "petroleum", "20"})
	);
	public HbmCatalyticCrackerBlockEntity(BlockPos pos, BlockState state) {
		super(HbmBlockEntities.CATALYTIC_CRACKER.get(), pos, state, 2, 4000, 8000, 4000, 4000, 800);
	}
	@Override protected boolean allows(int slot, String type) {
		// Slot 1 takes only steam; every other slot takes any recipe input name.
		return slot == 1 ? type.equals("steam") : RECIPES.containsKey(type);
	}
	public static void tick(Level level, BlockPos pos, BlockState state, HbmCatalyticCrackerBlockEntity machine) {
		String[] r = RECIPES.get(machine.f[0]);
		// Example for oil: a[0] >= 100, a[1] >= 200, and room for 80 crackoil in slot 2, 20
		// petroleum in slot 3 and 2 spentsteam in slot 4.
		if (r != null && machine.a[0] >= 100 && machine.a[1] >= 200
			&& machine.space(2, r[0], Integer.parseInt(r[1])) && machine.space(3, r[2], Integer.parseInt(r[3]))
			&& machine.space(4, "spentsteam", 2)) {
			machine.a[0] -= 100;
			machine.a[1] -= 200;
			machine.put(2, r[0], Integer.parseInt(r[1]));
			// Skipped for kerosene, whose second output is empty, though its space(3, "", 0) check
			// above still runs.
			if (!r[2].isEmpty()) machine.put(3, r[2], Integer.parseInt(r[3]));
			machine.put(4, "spentsteam", 2);
		}
		machine.push(level, pos);
	}
}
