package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Block radiation resistances and enclosure math. */
public final class HbmRadiationShielding {
    private HbmRadiationShielding() {
    }

    /**
     * Blocks are matched by registry id string. Any unlisted block, including air, resists 0.
     */
    public static float resistance(Block block) {
        return switch (BuiltInRegistries.BLOCK.getKey(block).toString()) {
            case "minecraft:obsidian" -> 8.0F;
            case "minecraft:bedrock" -> 1000.0F;
            case "hbm:concrete", "hbm:concrete_smooth", "hbm:concrete_asbestos" -> 5.0F;
            case "hbm:concrete_rebar", "hbm:concrete_super", "hbm:vault_door" -> 10.0F;
            case "hbm:block_lead" -> 10.0F;
            case "hbm:glass_lead" -> 12.0F;
            case "hbm:glass_boron" -> 3.0F;
            case "hbm:block_steel" -> 2.0F;
            default -> 0.0F;
        };
    }

    // Sums the resistance of up to 4 blocks in each of the 6 directions; a
    // single block of 1000 or more (bedrock) stops that ray. Returns the
    // exposure multiplier.
    public static float enclosure(Level level, BlockPos pos) {
        float total = 0.0F;
        for (Direction dir : Direction.values()) {
            for (int len = 1; len <= 4; len++) {
                float r = resistance(level.getBlockState(pos.relative(dir, len)).getBlock());
                total += r;
                // Bedrock's 1000 is added before the break, so one bedrock ray alone gives total
                // 1000 and a multiplier of 1/201.
                if (r >= 1000.0F) break;
            }
        }
        // With total 0 the multiplier is 1.0, meaning no shielding. One lead block on each of 6
        // sides gives 60, so 1/(1+12) ≈ 0.077. The result never reaches 0.
        return 1.0F / (1.0F + total * 0.2F);
    }
}
