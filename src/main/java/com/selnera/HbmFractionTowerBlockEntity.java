/*
 * Fluid processor that splits one input into two products using a fixed table keyed by fluid name.
 * Each server tick runs at most one batch of 100 input units, then calls push whether or not a
 * batch ran.
 */
package com.selnera;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmFractionTowerBlockEntity extends HbmFluidProcessorBlockEntity {
    // Input fluid -> {first output, amount, second output, amount} per 100 units of input.
    private static final Map<String, String[]> RECIPES = Map.ofEntries(
            Map.entry("heavyoil", new String[] {"bitumen", "30", "smear", "70"}),
            Map.entry("heavyoil_vacuum", new String[] {"smear", "40", "heatingoil_vacuum", "60"}),
            Map.entry("smear", new String[] {"heatingoil", "60", "lubricant", "40"}),
            Map.entry("naphtha", new String[] {"heatingoil", "40", "diesel", "60"}),
            Map.entry("lightoil", new String[] {"diesel", "40", "kerosene", "60"}),
            Map.entry("coaloil", new String[] {"coalgas", "30", "oil", "70"}),
            Map.entry("reformate", new String[] {"aromatics", "40", "xylene", "60"}),
            Map.entry("oil_coker", new String[] {"crackoil", "30", "heatingoil", "70"}),
            Map.entry("gas_coker", new String[] {"aromatics", "25", "carbondioxide", "75"})
    );

    public HbmFractionTowerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.FRACTION_TOWER.get(), pos, state, 1, 4000, 4000, 4000);
    }

    @Override
    protected boolean allows(int slot, String fluid) {
        // The slot argument is not consulted, so every slot gets the same test: only fluids that
        // are recipe keys pass.
        return RECIPES.containsKey(fluid);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmFractionTowerBlockEntity dut) {
        var recipe = RECIPES.get(dut.f[0]);
        // Both space checks must pass before anything changes, so a batch never runs halfway.
        // Example: with f[0] equal to "heavyoil" and a[0] at 250, one tick lowers a[0] to 150 and
        // puts 30 bitumen into slot 1 and 70 smear into slot 2.
        if (recipe != null && dut.a[0] >= 100 && dut.space(1, recipe[0], Integer.parseInt(recipe[1])) && dut.space(2, recipe[2], Integer.parseInt(recipe[3]))) {
            dut.a[0] -= 100;
            dut.put(1, recipe[0], Integer.parseInt(recipe[1]));
            dut.put(2, recipe[2], Integer.parseInt(recipe[3]));
        }
        dut.push(level, pos);
    }
}
