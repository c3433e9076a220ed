/*
 * Seeds ore-bearing bedrock at the world's lowest layer. Each chunk entry point draws a column
 * inside the chunk and then a weighted deposit kind from its dimension's list, in that order from
 * the random source. generate turns that column and some of its neighbours into ore bedrock and
 * loads every block entity with the same deposit data. It then lays a lens of the dimension's
 * depth rock over the patch.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.BedrockOreBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Bedrock ore deposits: a patch of up to 3 by 3 ore-bearing bedrock blocks in the floor of the
 * world, each holding the same resource, the tier of drill it needs and the acid it takes, under
 * a lens of depth rock. The resource is picked by weight from the overworld or nether list.
 */
public final class BedrockOreFeature {

	private BedrockOreFeature() {}

	/** One kind of deposit. */
	private record Definition(String item, int tier, int color, @Nullable FluidType acid, int acidAmount, int weight) {}

	/**
	 * Weights sum to 575, so iron and copper each come up at odds of 100 in 575, about 17 percent.
	 * A null acid means the deposit needs none, and its amount is then 0.
	 */
	private static final List<Definition> OVERWORLD = List.of(
			new Definition("hbm:powder_iron", 1, 0xE2C0AA, null, 0, 100),
			new Definition("hbm:powder_copper", 1, 0xEC9A63, null, 0, 100),
			new Definition("hbm:powder_borax", 1, 0xE4E4E4, Fluids.PEROXIDE, 1000, 50),
			new Definition("hbm:powder_asbestos", 1, 0xE2E2D8, Fluids.PEROXIDE, 1000, 50),
			new Definition("hbm:powder_titanium", 2, 0xF2EFE2, Fluids.PEROXIDE, 1000, 50),
			new Definition("hbm:powder_niobium", 2, 0xAF58D8, Fluids.NITRIC_ACID, 1000, 50),
			new Definition("hbm:powder_tungsten", 2, 0x454545, Fluids.NITRIC_ACID, 1000, 50),
			new Definition("hbm:powder_gold", 2, 0xFFD83F, null, 0, 25),
			new Definition("hbm:powder_uranium", 3, 0x868D82, Fluids.PEROXIDE, 1000, 25),
			new Definition("hbm:powder_thorium", 3, 0x7D401D, Fluids.NITRIC_ACID, 1000, 25),
			new Definition("hbm:powder_lithium", 2, 0xFFFFFF, Fluids.PEROXIDE, 1000, 25),
			new Definition("hbm:powder_cobalt", 3, 0x8F72AE, Fluids.NITRIC_ACID, 1000, 25));

	private static final List<Definition> NETHER = List.of(
			new Definition("minecraft:glowstone_dust", 1, 0xF9FF4F, null, 0, 100),
			new Definition("hbm:powder_quartz", 1, 0xF0E6DC, null, 0, 100),
			new Definition("hbm:powder_fire", 2, 0xD7341F, Fluids.PEROXIDE, 1000, 50),
			new Definition("hbm:powder_coal", 1, 0x2D2D2D, null, 0, 50));

	/** Places one overworld deposit somewhere in the chunk at cx, cz. */
	public static void generateAutoChunk(WorldGenLevel level, RandomSource random, int cx, int cz) {
		generate(level, random, cx + random.nextInt(16), cz + random.nextInt(16), pick(OVERWORLD, random),
				ModOreBlocks.stone_depth.get().defaultBlockState());
	}

	/** Places one nether deposit somewhere in the chunk at cx, cz. */
	public static void generateNetherChunk(WorldGenLevel level, RandomSource random, int cx, int cz) {
		generate(level, random, cx + random.nextInt(16), cz + random.nextInt(16), pick(NETHER, random),
				ModOreBlocks.stone_depth_nether.get().defaultBlockState());
	}

	/**
	 * Subtracts each weight in turn from a roll between 0 and total minus 1, and the first entry
	 * that takes the roll below zero wins. With the overworld list, a roll of 150 leaves 50 after
	 * iron and -50 after copper, so copper is picked.
	 */
	private static Definition pick(List<Definition> list, RandomSource random) {
		int total = 0;
		for (Definition d : list) total += d.weight();
		int roll = random.nextInt(total);
		for (Definition d : list) {
			roll -= d.weight();
			if (roll < 0) return d;
		}
		return list.get(0);
	}

	private static void generate(WorldGenLevel level, RandomSource random, int x, int z, Definition definition, BlockState depthRock) {
		int floor = level.getMinY();
		// If the id does not resolve to a registered item, the deposit holds an iron ingot
		// instead.
		ItemStack resource = new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(definition.item()))
				.orElse(Items.IRON_INGOT));
		FluidStack acid = definition.acid() == null ? null : new FluidStack(definition.acid(), definition.acidAmount());
		Block ore = ModBlocks.ORE_BEDROCK.get();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int ix = x - 1; ix <= x + 1; ix++) {
			for (int iz = z - 1; iz <= z + 1; iz++) {
				// The centre column is always tried, and each of the eight neighbours only on a
				// coin flip. A column is changed only where bedrock sits at the lowest Y.
				if ((ix != x || iz != z) && !random.nextBoolean()) continue;
				pos.set(ix, floor, iz);
				if (!level.getBlockState(pos).is(Blocks.BEDROCK)) continue;
				level.setBlock(pos, ore.defaultBlockState(), 2);
				if (level.getBlockEntity(pos) instanceof BedrockOreBlockEntity deposit) {
					// The same resource and acid objects go to every block of the patch. The last
					// argument is a fresh roll from 0 to 9 for each block.
					deposit.setDeposit(resource, acid, definition.tier(), definition.color(), random.nextInt(10));
				}
			}
		}
		// a lens of depth rock over the deposit, replacing stone and the upper bedrock layers
		for (int ix = x - 3; ix <= x + 3; ix++) {
			for (int iz = z - 3; iz <= z + 3; iz++) {
				// Covers the six layers above the floor. Bedrock is replaced at any of them, but
				// stone, deepslate and netherrack only in the lowest two. With a floor of -64,
				// that is bedrock up to -58 and rock at -63 and -62.
				for (int iy = floor + 1; iy < floor + 7; iy++) {
					pos.set(ix, iy, iz);
					BlockState there = level.getBlockState(pos);
					boolean bedrock = there.is(Blocks.BEDROCK);
					boolean rock = there.is(Blocks.STONE) || there.is(Blocks.DEEPSLATE) || there.is(Blocks.NETHERRACK);
					if (bedrock || (rock && iy < floor + 3)) level.setBlock(pos, depthRock, 2);
				}
			}
		}
	}
}
