/*
 * Converts saved structure templates whose palettes hold shared multiblock cell states. Working on
 * an NBT copy, it first maps, for each palette, every cell a core block covers back to that core.
 * It then rebuilds each shared cell state from its owning core, and finally rebuilds the palettes
 * so that each distinct combination of states across palettes gets one id. Templates with no
 * shared state anywhere come back untouched.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;

final class StructureCellLayoutFix extends DataFix {
	StructureCellLayoutFix(Schema schema) {
		super(schema, false);
	}

	@Override
	protected TypeRewriteRule makeRule() {
		return fixTypeEverywhereTyped("StructureCellLayoutFix", getInputSchema().getType(HbmDataFixers.STRUCTURE),
			typed -> typed.update(DSL.remainderFinder(), StructureCellLayoutFix::fix));
	}

	private static <T> Dynamic<T> fix(Dynamic<T> input) {
		// Converting to NBT lets the CompoundTag helpers below be used. The result is converted
		// back to the input's ops at the end.
		CompoundTag source = (CompoundTag) input.convert(NbtOps.INSTANCE).getValue();
		// A palettes list holds alternate palettes indexed by the same state ids. A lone palette
		// is wrapped in a one-item list, so the loops below treat both forms alike.
		List<ListTag> palettes = source.contains("palettes")
			? source.getListOrEmpty("palettes").stream().map(paletteTag -> BlockStateEncoding14.canonicalList((ListTag) paletteTag)).toList()
			: List.of(BlockStateEncoding14.canonicalList(source.getListOrEmpty("palette")));
		boolean shared = palettes.stream().flatMap(ListTag::compoundStream)
			.anyMatch(paletteState -> MultiblockCellLayoutFix.shared(paletteState.getStringOr("Name", "")));
		if (!shared) return input;

		CompoundTag fixed = source.copy();
		List<CompoundTag> blocks = source.getListOrEmpty("blocks").compoundStream().toList();
		// A block without a state reads as id 0, and missing pos entries read as coordinate 0.
		int[] stateIds = blocks.stream().mapToInt(block -> block.getIntOr("state", 0)).toArray();
		List<BlockPos> positions = blocks.stream().map(block -> {
			ListTag posTag = block.getListOrEmpty("pos");
			return new BlockPos(posTag.getIntOr(0, 0), posTag.getIntOr(1, 0), posTag.getIntOr(2, 0));
		}).toList();
		ArrayList<List<CompoundTag>> converted = new ArrayList<>();
		for (ListTag palette : palettes) {
			// Owners are kept per palette, keyed by the packed BlockPos long, because the same
			// block can be a different core in each palette.
			Long2ObjectOpenHashMap<Owner> owners = new Long2ObjectOpenHashMap<>();
			for (int i = 0; i < blocks.size(); i++) {
				CompoundTag state = palette.getCompoundOrEmpty(stateIds[i]);
				if (!CellLayouts14.has(state.getStringOr("Name", ""))) continue;
				BlockPos core = positions.get(i);
				Owner owner = new Owner(core, state, blocks.get(i).getCompoundOrEmpty("nbt"));
				CellLayouts14.visit(state, offset -> {
					BlockPos cellPos = core.offset(BlockPos.getX(offset), BlockPos.getY(offset), BlockPos.getZ(offset));
					// When two cores claim the same cell, the whole structure fails to convert
					// instead of one core being picked.
					if (owners.putIfAbsent(cellPos.asLong(), owner) != null) {
						throw new IllegalArgumentException("overlapping multiblocks in saved structure at " + cellPos);
					}
				});
			}
			ArrayList<CompoundTag> states = new ArrayList<>();
			for (int i = 0; i < blocks.size(); i++) {
				CompoundTag state = palette.getCompoundOrEmpty(stateIds[i]);
				if (MultiblockCellLayoutFix.shared(state.getStringOr("Name", ""))) {
					BlockPos pos = positions.get(i);
					Owner owner = owners.get(pos.asLong());
					// The offset is the cell's position minus the core's position. For example, a
					// cell at (5,2,3) owned by a core at (4,2,3) gives (1,0,0). A shared state
					// with no owner, or for which reconstruct returns null, becomes air.
					CompoundTag cell = owner == null ? null : CellLayouts14.reconstruct(owner.state(),
						pos.getX() - owner.pos().getX(), pos.getY() - owner.pos().getY(), pos.getZ() - owner.pos().getZ(),
						MultiblockCellLayoutFix.flags(state), owner.be());
					state = cell == null ? CellChunk14.air() : cell;
				}
				states.add(state);
			}
			converted.add(states);
		}

		// Rebuild the palettes so each distinct tuple of per-palette states gets one shared id
		ArrayList<ListTag> newPalettes = new ArrayList<>();
		for (int p = 0; p < converted.size(); p++) newPalettes.add(new ListTag());
		// Tuples are compared by content and numbered in order of first appearance, starting at 0.
		// Example with two palettes: blocks (A,B), (A,C), (A,B) get ids 0, 1, 0, and the new
		// palettes become [A,A] and [B,C].
		HashMap<List<CompoundTag>, Integer> tuples = new HashMap<>();
		// This list comes from the copy, so the state ids written below land in fixed while source
		// stays as read.
		ListTag newBlocks = fixed.getListOrEmpty("blocks");
		for (int i = 0; i < blocks.size(); i++) {
			ArrayList<CompoundTag> tuple = new ArrayList<>();
			for (List<CompoundTag> palette : converted) tuple.add(palette.get(i));
			Integer id = tuples.get(tuple);
			if (id == null) {
				id = tuples.size();
				tuples.put(tuple, id);
				for (int p = 0; p < tuple.size(); p++) newPalettes.get(p).add(BlockStateEncoding14.current(tuple.get(p)));
			}
			newBlocks.getCompoundOrEmpty(i).putInt("state", id);
		}
		if (source.contains("palettes")) {
			ListTag list = new ListTag();
			list.addAll(newPalettes);
			fixed.put("palettes", list);
		} else {
			// The single-palette form writes back only the first, and only, rebuilt palette.
			fixed.put("palette", newPalettes.getFirst());
		}
		return new Dynamic<>(NbtOps.INSTANCE, fixed).convert(input.getOps());
	}

	/**
	 * The core's position, its block state, and its block entity nbt, or an empty compound when
	 * the block has none.
	 */
	private record Owner(BlockPos pos, CompoundTag state, CompoundTag be) {
	}
}
