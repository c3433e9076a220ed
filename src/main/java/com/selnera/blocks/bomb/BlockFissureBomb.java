/*
 * Once its fuse ends, the fissure bomb fires a medium mini-nuke at the primed point, then rewrites
 * bedrock ores around it. The scan runs after the blast, so it sees the terrain the nuke left.
 * Each matching block is replaced with a full block update. Every other block in the cube is left
 * untouched.
 */
package com.selnera.blocks.bomb;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.BlockBedrockOre;
import com.selnera.blocks.generic.BlockFissure;
import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.explosion.MiniNukeExplosion;
import com.selnera.util.BiomeUtil;
import com.selnera.world.biome.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** <b>Fissure bomb</b>: detonates a MEDIUM mini-nuke explosion, then within a 5-block
 * cube turns bedrock ore into {@link BlockFissure} (crater variant inside crater biomes)
 * and oil bedrock ore into plain bedrock. */
public class BlockFissureBomb extends BlockTNTBase {

	public BlockFissureBomb(Properties properties) {
		super(properties);
	}

	@Override
	public int kindId() {
		return 4;
	}

	@Override
	public String textureName() {
		return "fissure_bomb";
	}

	@Override
	public float blastStrength() {
		return 20.0F;
	}

	@Override
	public void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive) {
		// Returning early on the client keeps the blast and block edits server-side and keeps the
		// ServerLevel cast below valid.
		if (level.isClientSide()) return;
		MiniNukeExplosion.MEDIUM.detonate(level, x, y, z);

		// BlockPos.containing floors each coordinate, so a blast at (10.5, 64.0, -2.5) centres the
		// scan on block (10, 64, -3).
		BlockPos center = BlockPos.containing(x, y, z);
		// The crater check reads only the biome at the centre block, and every fissure core placed
		// by this blast gets that one CRATER value.
		boolean largeFissure = ModBiomes.isCrater(BiomeUtil.biomeAt((ServerLevel) level, center));
		BlockState fissureCore = ModBlocks.ORE_VOLCANO.get().defaultBlockState()
				.setValue(BlockFissure.CRATER, largeFissure);
		BlockBedrockOre bedrockOre = ModBlocks.ORE_BEDROCK.get();
		Block bedrockOreOil = ModBlocks.ORE_BEDROCK_OIL.get();
		BlockState bedrock = Blocks.BEDROCK.defaultBlockState();

		// Offsets run from -5 to 5 inclusive, 11 per axis, so 1331 positions are checked.
		int radius = 5;
		// One mutable position is moved to each cell rather than building a new BlockPos per
		// check.
		BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
		for (int offX = -radius; offX <= radius; offX++) {
			for (int offY = -radius; offY <= radius; offY++) {
				for (int offZ = -radius; offZ <= radius; offZ++) {
					mutablePos.set(center.getX() + offX, center.getY() + offY, center.getZ() + offZ);
					BlockState state = level.getBlockState(mutablePos);
					// Plain bedrock ore becomes the fissure core, and oil bedrock ore becomes
					// bedrock.
					if (state.is(bedrockOre)) {
						level.setBlock(mutablePos, fissureCore, Block.UPDATE_ALL);
					} else if (state.is(bedrockOreOil)) {
						level.setBlock(mutablePos, bedrock, Block.UPDATE_ALL);
					}
				}
			}
		}
	}
}
