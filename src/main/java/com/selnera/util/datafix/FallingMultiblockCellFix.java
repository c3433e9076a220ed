/*
 * Repairs falling multiblock entities whose states list contains shared multiblock cells. Each
 * such entry is replaced by the state rebuilt from the core's v14 layout, or by air when the core
 * has no layout. Edits go to a copy, so the incoming entity is unchanged.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

final class FallingMultiblockCellFix extends EntityTagFix {
	FallingMultiblockCellFix(Schema outputSchema) {
		super(outputSchema);
	}

	@Override
	protected Dynamic<?> fixEntity(Dynamic<?> entity) {
		if (!entity.get("id").asString("").equals("hbm:entity_falling_multiblock")) return entity;
		var input = (CompoundTag) entity.convert(NbtOps.INSTANCE).getValue();
		var states = BlockStateEncoding14.canonicalList(input.getListOrEmpty("states"));
		int[] disabled = IntStream.range(0, states.size())
				.filter(i -> MultiblockCellLayoutFix.shared(
						states.getCompoundOrEmpty(i).getStringOr("Name", "")))
				.toArray();
		if (disabled.length == 0) return entity;
		int[] offsets = input.getIntArray("offsets").orElseThrow();
		// The core is the first entry whose offset has all three deltas zero, and an entity
		// without one throws.
		int coreIndex = IntStream.range(0, Math.min(offsets.length, states.size()))
				.filter(i -> (offsets[i] & 0x003F_FFFF) == 0).findFirst().orElseThrow();
		var core = states.getCompoundOrEmpty(coreIndex);
		var output = input.copy();
		var outputStates = output.getListOrEmpty("states");
		for (int index : disabled) {
			// Offsets pack signed dx in bits 0-5, dy in bits 6-15 and dz in bits 16-21, so 0x3F
			// gives dx = -1 and 0x40 gives dy = 1.
			int offset = offsets[index], dx = offset << 26 >> 26, dy = offset << 16 >> 22, dz = offset << 10 >> 26;
			// be is never null here, and an empty tag reads as phase 0, so generic and blast door
			// cells without a recorded open flag come out closed.
			CompoundTag replacement = CellLayouts14.has(core.getStringOr("Name", ""))
					? CellLayouts14.reconstruct(core, dx, dy, dz,
							MultiblockCellLayoutFix.flags(states.getCompoundOrEmpty(index)),
							input.getCompoundOrEmpty("be"))
					: null;
			outputStates.set(index, BlockStateEncoding14.current(replacement == null ? CellChunk14.air() : replacement));
		}
		return new Dynamic<>(NbtOps.INSTANCE, output).convert(entity.getOps());
	}
}
