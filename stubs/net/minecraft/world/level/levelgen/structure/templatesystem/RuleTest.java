// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RuleTest {
    private static final Map<String, MapCodec<? extends RuleTest>> TYPES = Map.of(
            "minecraft:block_match", BlockMatchTest.CODEC, "minecraft:tag_match", TagMatchTest.CODEC);
    /**
     * Only these two predicate types decode in this stub, unlike Minecraft's rule test registry,
     * which holds more.
     */
    public static final Codec<RuleTest> CODEC = Codec.STRING.dispatch("predicate_type", RuleTest::typeName, TYPES::get);

    public abstract boolean test(BlockState state, RandomSource random);

    protected abstract String typeName();
}
