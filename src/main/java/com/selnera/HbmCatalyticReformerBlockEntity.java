/*
 * Runs one reforming step per server tick when the recipe named by f[0] has a[0] of at least 100,
 * power of at least 20000, and a true space() result for each of its three outputs in slots 1 to
 * 3. It calls push on every tick, whether or not a step ran. Each recipe lists three output names
 * with their amounts, kept as strings.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmCatalyticReformerBlockEntity extends HbmFluidProcessorBlockEntity {
	private static final java.util.Map<String, String[]> RECIPES = java.util.Map.ofEntries(
		java.util.Map.entry("heatingoil", new String[]{"naphtha", "50", "petroleum", "15", "hydrogen", "10"}),
		java.util.Map.entry("naphtha", new String[]{"reformate", "50", "petroleum", "15", "hydrogen", "10"}),
		java.util.Map.entry("naphtha_crack", new String[]{"reformate", "50", "aromatics", "10", "hydrogen", "5"}),
		java.util.Map.entry("naphtha_coker", new String[]{"reformate", "50", "reformgas", "10", "hydrogen", "5"}),
		java.util.Map.entry("lightoil", new String[]{"aromatics", "50", "reformgas", "10", "hydrogen", "15"}),
		java.util.Map.entry("lightoil_crack", new String[]{"aromatics", "50", "reformgas", "5", "hydrogen", "20"}),
		java.util.Map.entry("petroleum", new String[]{"unsaturateds", "85", "reformgas", "10", "hydrogen", "5"}),
		java.util.Map.entry("sourgas", new String[]{"sulfuric_acid", "75", "petroleum", "10", "hydrogen", "15"})
	);
	public HbmCatalyticReformerBlockEntity(BlockPos pos, BlockState state) {
		super(HbmBlockEntities.CATALYTIC_REFORMER.get(), pos, state, 1, 64000, 24000, 24000, 24000);
	}
	/**
	 * The slot number is ignored, so any slot accepts any recipe input name.
	 */
	@Override protected boolean allows(int slot, String type) { return RECIPES.containsKey(type); }
	public static void tick(Level level, BlockPos pos, BlockState state, HbmCatalyticReformerBlockEntity machine) {
		String[] r = RECIPES.get(machine.f[0]);
		if (r != null && machine.a[0] >= 100 && machine.power >= 20000 && machine.space(1, r[0], Integer.parseInt(r[1]))
			&& machine.space(2, r[2], Integer.parseInt(r[3])) && machine.space(3, r[4], Integer.parseInt(r[5]))) {
			machine.power -= 20000;
			machine.a[0] -= 100;
			// Output i goes to slot i + 1; for naphtha that is 50 reformate to slot 1, 15
			// petroleum to slot 2 and 10 hydrogen to slot 3.
			for (int i = 0; i < 3; i++) machine.put(i + 1, r[i * 2], Integer.parseInt(r[i * 2 + 1]));
		}
		machine.push(level, pos);
	}
}
