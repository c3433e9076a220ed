/*
 * Structure processor that, for each spawner block placed from a template, picks one entity type
 * from a weighted list and writes it into the block's spawner NBT, leaving all other blocks
 * untouched. The pick comes from ProcessorRandom, which is given the block's coordinates and a
 * spawner-specific key. The block info is then rebuilt around a copy of its tag that carries new
 * SpawnData.
 */
package com.selnera.world.gen.nbt;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityTypeIds;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * This overrides the spawner entity by rewriting the spawner's SpawnData nbt with a mob picked from the weighted list.
 * It does not write a spawn potential.
 * */
public record SpawnerEntityProcessor(WeightedList<EntityType<?>> mobs) implements StructureProcessor {
	/**
	 * Decodes the list under "mobs" as entity type registry names; the non-empty codec rejects an
	 * empty list, so the weighted pick always has a candidate.
	 */
	public static final MapCodec<SpawnerEntityProcessor> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
		WeightedList.nonEmptyCodec(BuiltInRegistries.ENTITY_TYPE.byNameCodec()).fieldOf("mobs").forGetter(SpawnerEntityProcessor::mobs)
	).apply(i, SpawnerEntityProcessor::new));

	@Override
	public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos targetPosition, BlockPos referencePos, BlockPos templateRelativePos, StructureTemplate.StructureBlockInfo processedBlockInfo, StructurePlaceSettings settings) {
		if (!processedBlockInfo.state().is(Blocks.SPAWNER)) return processedBlockInfo;
		BlockPos pos = processedBlockInfo.pos();
		EntityType<?> mob = ProcessorRandom.weighted(level, pos.getX(), pos.getY(), pos.getZ(), ProcessorRandom.SPAWNER_ENTITY, this.mobs);
		var entity = new CompoundTag();
		entity.putString("", EntityType.getKey(mob).toString());
		var spawnData = new CompoundTag();
		spawnData.put("entity", entity);
		// Copies the template's tag so edits stay out of the template data and any other fields it
		// had are kept; a null tag starts empty.
		var nbt = processedBlockInfo.nbt() == null ? new CompoundTag() : processedBlockInfo.nbt().copy();
		nbt.putString("", BlockEntityTypeIds.MOB_SPAWNER.identifier().toString());
		// Overwrites any SpawnData the template already carried.
		nbt.put("SpawnData", spawnData);
		return new StructureTemplate.StructureBlockInfo(pos, processedBlockInfo.state(), nbt);
	}

	@Override
	public MapCodec<SpawnerEntityProcessor> codec() {
		return MAP_CODEC;
	}
}
