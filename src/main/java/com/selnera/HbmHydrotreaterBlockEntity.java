/*
 * Runs the hydrotreater's processing step once per server tick, picking the recipe from the fluid
 * name in f[0]. It calls push every tick, whether or not a recipe ran.
 */
package com.selnera;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmHydrotreaterBlockEntity extends HbmFluidProcessorBlockEntity {
	/**
	 * Each value is {amount taken from a[1], first product, its amount, second product, its
	 * amount}, with the numbers parsed from strings when used.
	 */
	private static final Map<String, String[]> R = Map.of(
		"oil", new String[] {"5", "oil_ds", "90", "sourgas", "15"},
		"crackoil", new String[] {"5", "crackoil_ds", "90", "sourgas", "15"},
		"gas", new String[] {"5", "petroleum", "80", "sourgas", "15"},
		"diesel_crack", new String[] {"10", "diesel", "80", "sourgas", "30"},
		"coaloil", new String[] {"10", "coalgas", "80", "sourgas", "15"});
	public HbmHydrotreaterBlockEntity(BlockPos pos, BlockState state) {
		super(HbmBlockEntities.HYDROTREATER.get(), pos, state, 2, 64_000, 64_000, 24_000, 24_000);
	}
	@Override protected boolean allows(int slot, String fluid) {
		return slot == 1 ? fluid.equals("hydrogen") : R.containsKey(fluid);
	}
	public static void tick(Level level, BlockPos pos, BlockState state, HbmHydrotreaterBlockEntity entity) {
		String[] recipe = R.get(entity.f[0]);
		// For "oil" the step needs a[0] ≥ 100, a[1] ≥ 5 and power ≥ 20,000, plus space for 90
		// oil_ds in slot 2 and 15 sourgas in slot 3. Every check passes before anything is
		// consumed.
		if (recipe != null && entity.a[0] >= 100 && entity.a[1] >= Integer.parseInt(recipe[0])
			&& entity.power >= 20_000L && entity.space(2, recipe[1], Integer.parseInt(recipe[2]))
			&& entity.space(3, recipe[3], Integer.parseInt(recipe[4]))) {
			entity.power -= 20_000L;
			entity.a[0] -= 100; entity.a[1] -= Integer.parseInt(recipe[0]);
			entity.put(2, recipe[1], Integer.parseInt(recipe[2]));
			entity.put(3, recipe[3], Integer.parseInt(recipe[4]));
		}
		entity.push(level, pos);
	}
}
