package com.selnera.world.gen.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jspecify.annotations.Nullable;

/**
 * Runs a group of marker processors as one processor. Each block is
 * dispatched by its state to the members whose marker matches it, in
 * list order; blocks matching no marker pass through unchanged.
 */
public final class MarkerTableProcessor implements StructureProcessor {

    /**
     * Serialised as the flat member list; decoding rejects any member that is not a marker
     * processor.
     */
    public static final MapCodec<MarkerTableProcessor> MAP_CODEC = StructureProcessorType.SINGLE_CODEC
            .listOf()
            .comapFlatMap(MarkerTableProcessor::decode, table -> List.copyOf(table.members))
            .fieldOf("processors");

    private final List<MarkerProcessor> members;
    /**
     * Identity-keyed map, so states are matched by reference, not by equals.
     */
    private final Map<BlockState, int[]> byMarker = new Reference2ObjectOpenHashMap<>();

    public MarkerTableProcessor(List<MarkerProcessor> members) {
        this.members = List.copyOf(members);
        for (int i = 0; i < this.members.size(); i++) {
            int[] at = byMarker.get(this.members.get(i).marker());
            // Each marker's array lists member indices in ascending order, e.g. members on markers
            // A, B, A give A to [0, 2] and B to [1]. A new array already holds i; a grown copy
            // gets i in its new last slot.
            at = at == null ? new int[]{ i } : Arrays.copyOf(at, at.length + 1);
            at[at.length - 1] = i;
            byMarker.put(this.members.get(i).marker(), at);
        }
    }

    private static DataResult<MarkerTableProcessor> decode(List<StructureProcessor> processors) {
        List<MarkerProcessor> members = new ArrayList<>(processors.size());
        for (StructureProcessor processor : processors) {
            if (processor instanceof MarkerProcessor member) {
                members.add(member);
            } else {
                return DataResult.error(() -> "hbm:marker_table holds only marker processors, not " + processor);
            }
        }
        return DataResult.success(new MarkerTableProcessor(members));
    }

    /**
     * Folds each maximal run of marker processors in the chain into one
     * table (a run of one survives as itself); other processors and their
     * relative order are untouched.
     */
    public static List<StructureProcessor> fold(List<StructureProcessor> chain) {
        // Example: chain M1, M2, P, M3 becomes table(M1, M2), P, M3.
        List<StructureProcessor> out = new ArrayList<>(chain.size());
        List<MarkerProcessor> run = new ArrayList<>();
        for (StructureProcessor processor : chain) {
            if (processor instanceof MarkerProcessor member) {
                run.add(member);
                continue;
            }
            flush(run, out);
            out.add(processor);
        }
        flush(run, out);
        // Runs are flushed before each other processor and once at the end, so a trailing run is
        // not lost.
        return List.copyOf(out);
    }

    public List<MarkerProcessor> members() {
        return members;
    }

    @Override
    public StructureTemplate.@Nullable StructureBlockInfo processBlock(LevelReader level, BlockPos pivotPos, BlockPos pos, BlockPos structurePos, StructureTemplate.StructureBlockInfo origInfo, StructurePlaceSettings settings) {
        // Matching members run in list order, each on the previous one's
        // output; last makes each member run at most once per block.
        StructureTemplate.StructureBlockInfo current = origInfo;
        // Because indices only rise, a member that changes the state to another marker can hand
        // off only to later members, and the loop ends after at most one pass over the list.
        int last = -1;
        while (current != null) {
            int next = next(current.state(), last);
            // No later member matches the current state, so the block is final.
            if (next < 0) {
                return current;
            }
            current = members.get(next).processBlock(level, pivotPos, pos, structurePos, current, settings);
            last = next;
        }
        // A member removed the block.
        return null;
    }

    /** First member index for the marker after {@code after}, or -1. */
    private int next(BlockState marker, int after) {
        int[] at = byMarker.get(marker);
        if (at == null) {
            return -1;
        }
        // Linear scan is fine as each marker usually has few members; the ascending order makes
        // the first hit the smallest index past after.
        for (int index : at) {
            if (index > after) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public MapCodec<MarkerTableProcessor> codec() {
        return MAP_CODEC;
    }

    private static void flush(List<MarkerProcessor> run, List<StructureProcessor> out) {
        // An empty run adds nothing, so adjacent non-marker processors produce no empty tables.
        if (run.size() == 1) {
            out.add(run.getFirst());
        } else if (run.size() > 1) {
            out.add(new MarkerTableProcessor(run));
        }
        run.clear();
    }
}
