package com.selnera.world.gen.component;

import com.selnera.world.gen.NTMComponentStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * An abandoned missile silo: a concrete apron with a rusted hatch on the surface, a shaft down to a
 * rusted launch pad and a control room beside the shaft, reached by a ladder from a bunker door.
 */
public class SiloComponent extends Component {

	/** Local height of the surface apron. */
	private static final int SURFACE = 22;

	public SiloComponent(RandomSource rand, int x, int z) {
		super(NTMComponentStructures.NTM_SILO_COMPONENT.get(), rand, x, 64, z, 15, SURFACE + 3, 15);
	}

	public SiloComponent(StructurePieceSerializationContext context, CompoundTag tag) {
		super(NTMComponentStructures.NTM_SILO_COMPONENT.get(), tag);
	}

	@Override
	protected int heightOffset() {
		return -SURFACE;
	}

	@Override
	public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
			RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
		BlockState concrete = LegacyBlocks.Mod.concrete_smooth.state(0);
		BlockState reinforced = LegacyBlocks.Mod.reinforced_stone.state(0);
		BlockState air = mc("air");

		// shaft: 7x7 outer walls, 5x5 hollow
		fillHollow(level, box, 0, 0, 0, 8, SURFACE, 8, reinforced, air);
		fillSelector(level, box, 0, 4, 0, 8, SURFACE - 1, 8, rand, new SuperConcrete());
		fillAir(level, box, 1, 1, 1, 7, SURFACE, 7);
		fill(level, box, 1, 0, 1, 7, 0, 7, concrete);
		place(level, LegacyBlocks.Mod.launch_pad_rusted.state(0), 4, 1, 4, box);
		for (int y = 3; y < SURFACE; y += 5) {
			place(level, LegacyBlocks.Mod.reinforced_lamp_off.state(0), 1, y, 4, box);
			place(level, LegacyBlocks.Mod.reinforced_lamp_off.state(0), 7, y, 4, box);
		}

		// control room east of the shaft, joined by a doorway
		fillHollow(level, box, 9, 0, 1, 14, 5, 7, reinforced, air);
		fillSelector(level, box, 10, 0, 2, 13, 0, 6, rand, new LabTiles());
		fillAir(level, box, 8, 1, 4, 8, 2, 4);
		placeDoor(level, box, LegacyBlocks.Mod.door_bunker.block(), Direction.WEST, 8, 1, 4);
		place(level, LegacyBlocks.Mod.deco_computer.state(4), 13, 1, 3, box);
		place(level, LegacyBlocks.Mod.deco_crt.state(4), 13, 1, 4, box);
		place(level, LegacyBlocks.Mod.deco_computer.state(4), 13, 1, 5, box);
		place(level, LegacyBlocks.Mod.machine_transformer.state(0), 10, 1, 2, box);
		place(level, LegacyBlocks.Mod.filing_cabinet.state(0), 10, 1, 6, box);
		placeLoot(level, box, LegacyBlocks.Mod.crate_ammo.state(0), 11, 1, 6, "minecraft:chests/simple_dungeon");
		place(level, LegacyBlocks.Mod.reinforced_lamp_off.state(0), 11, 4, 4, box);

		// access shaft with a ladder from the surface into the control room
		fillHollow(level, box, 11, 5, 3, 13, SURFACE, 5, reinforced, air);
		fillAir(level, box, 12, 4, 4, 12, SURFACE + 1, 4);
		for (int y = 1; y <= SURFACE; y++) {
			place(level, LegacyBlocks.Mod.ladder_steel.state(3), 12, y, 4, box);
		}

		// surface apron with the hatch over the shaft
		fill(level, box, 0, SURFACE, 0, 14, SURFACE, 14, concrete);
		fillChance(level, box, rand, 0.15F, 0, SURFACE, 0, 14, SURFACE, 14, LegacyBlocks.Mod.concrete_super_broken.state(0));
		fillAir(level, box, 1, SURFACE, 1, 7, SURFACE, 7);
		place(level, LegacyBlocks.Mod.silo_hatch_large.state(2), 4, SURFACE, 4, box);
		place(level, LegacyBlocks.Mod.trapdoor_steel.state(0), 12, SURFACE, 4, box);
		fillAir(level, box, 0, SURFACE + 1, 0, 14, SURFACE + 2, 14);
		// a fence around the apron
		BlockState fence = LegacyBlocks.Mod.fence_metal.state(0);
		fill(level, box, 0, SURFACE + 1, 0, 14, SURFACE + 1, 0, fence);
		fill(level, box, 0, SURFACE + 1, 14, 14, SURFACE + 1, 14, fence);
		fill(level, box, 0, SURFACE + 1, 0, 0, SURFACE + 1, 14, fence);
		fill(level, box, 14, SURFACE + 1, 0, 14, SURFACE + 1, 14, fence);
		fillAir(level, box, 7, SURFACE + 1, 0, 7, SURFACE + 1, 0);
		fillChance(level, box, rand, 0.2F, 0, SURFACE + 1, 0, 14, SURFACE + 1, 14, air);
	}
}
