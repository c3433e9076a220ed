/*
 * Moves fluid outward from one node and breaks a duct network apart, both by breadth-first search
 * over block positions. push starts at the six neighbours of the source and hands up to 1000 mB to
 * each other HbmFluidNode it finds, draining the source by what was taken. rupture starts at the
 * neighbours of every origin, gathers duct blocks and the fluid machines touching them, then
 * breaks some of the ducts and blows up the machines. In both walks only duct blocks add their
 * neighbours to the queue, so the search follows ducts and stops at machines.
 */
package com.selnera;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Server-side outward fluid transfer with loop-safe traversal. */
public final class HbmFluidNetwork {
    private HbmFluidNetwork() {
    }

    public static void push(ServerLevel level, BlockPos origin, HbmFluidNode source) {
        // With no fluid or no fluid type there is nothing to offer, so the search is skipped.
        if (source.fluidAmount() <= 0 || source.fluidType().isEmpty()) {
            return;
        }
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> work = new ArrayDeque<>();
        for (var direction : Direction.values()) {
            work.add(origin.relative(direction));
        }
        int limit = 0;
        // The 512 cap counts every dequeued position, including ones skipped as visited or too
        // far, and the walk also ends as soon as the source runs dry.
        while (!work.isEmpty() && limit++ < 512 && source.fluidAmount() > 0) {
            var pos = work.removeFirst();
            // Positions more than 32 blocks away by Manhattan distance are dropped without adding
            // their neighbours, which bounds how far the network reaches.
            if (!visited.add(pos) || pos.distManhattan(origin) > 32) {
                continue;
            }
            var entity = level.getBlockEntity(pos);
            if (entity instanceof HbmFluidNode node && node != source) {
                // Each node gets at most 1000 mB per visit, e.g. a source holding 2500 fills three
                // empty nodes with 1000, 1000 and 500 and then the loop stops.
                int amount = Math.min(1000, source.fluidAmount());
                int accepted = node.acceptFluid(source.fluidType(), amount);
                if (accepted > 0) {
                    source.drainFluid(source.fluidType(), accepted);
                }
            }
            if (isDuct(level, pos)) {
                for (var direction : Direction.values()) {
                    work.addLast(pos.relative(direction));
                }
            }
        }
    }

    public static void rupture(ServerLevel level, Collection<BlockPos> origins) {
        if (origins.isEmpty()) {
            return;
        }
        // Origin positions are never destroyed, even when the walk reaches them through a duct.
        Set<BlockPos> protectedBlocks = new HashSet<>();
        for (var origin : origins) {
            protectedBlocks.add(origin.immutable());
        }
        Set<BlockPos> visited = new HashSet<>();
        List<BlockPos> destroyedDucts = new ArrayList<>();
        Set<BlockPos> destroyedMachines = new HashSet<>();
        ArrayDeque<BlockPos> work = new ArrayDeque<>();
        for (var origin : origins) {
            for (var direction : Direction.values()) {
                work.add(origin.relative(direction));
            }
        }
        int limit = 0;
        // The 2048 step cap bounds the walk on very large networks.
        while (!work.isEmpty() && limit++ < 2048) {
            var pos = work.removeFirst();
            if (!visited.add(pos)) {
                continue;
            }
            if (isDuct(level, pos)) {
                destroyedDucts.add(pos.immutable());
                for (var direction : Direction.values()) {
                    work.addLast(pos.relative(direction));
                }
            } else if (level.getBlockEntity(pos) instanceof HbmFluidNode && !protectedBlocks.contains(pos)
                    && !(level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity)
                    && !(level.getBlockEntity(pos) instanceof HbmRbmkLoaderBlockEntity)) {
                destroyedMachines.add(pos.immutable());
            }
        }
        // One duct in five is broken, up to 100, picked at random without repeats, e.g. 23 ducts
        // found gives 4.
        int ducts = Math.min(destroyedDucts.size() / 5, 100);
        for (int index = 0; index < ducts; index++) {
            int selected = level.random.nextInt(destroyedDucts.size());
            var pos = destroyedDucts.remove(selected);
            level.destroyBlock(pos, false);
        }
        for (var pos : destroyedMachines) {
            level.destroyBlock(pos, false);
            // Each machine explodes with power 5 at its block centre, using interaction NONE.
            level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 5.0f,
                    Level.ExplosionInteraction.NONE);
        }
    }

    /**
     * Only the three port duct block types count as ducts for both walks.
     */
    private static boolean isDuct(ServerLevel level, BlockPos pos) {
        var block = level.getBlockState(pos).getBlock();
        return block == HbmMachines.PORT_FLUID_DUCT_NEO.get() || block == HbmMachines.PORT_FLUID_DUCT_BOX.get()
                || block == HbmMachines.PORT_FLUID_DUCT_PAINTABLE.get();
    }
}
