package com.selnera.blocks.machine.struct;

import com.selnera.lib.Library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

/**
 * A declarative multiblock template: a set of block-relative cell offsets, each with the
 * block a position must hold and the textures to draw it with.
 *
 * <p>Cell offsets are relative to the owning block's position. Build a pattern with
 * {@link #builder()}, or decode a layered index grid via {@link Builder#mask}.
 */
public final class StructPattern {

    /** One cell of the template: its block-relative position, expected block and textures. */
    public record Cell(BlockPos offset, Supplier<Block> block, Identifier top, Identifier side) {}

    private final List<Cell> cells;
    private final AABB localBounds;

    private StructPattern(List<Cell> cells) {
        // The list handed in is wrapped rather than copied; build() passes a fresh copy so later
        // builder calls cannot change a built pattern.
        this.cells = Collections.unmodifiableList(cells);
        // Seeded with the owner's own cell so it always lies inside the bounds.
        int minX = 0, minY = 0, minZ = 0;
        // Max bounds are exclusive, so seeding at 1 makes the owner's cell span 0..1 on every
        // axis; an empty cell list still yields a unit box.
        int maxX = 1, maxY = 1, maxZ = 1;
        for (Cell c : cells) {
            BlockPos o = c.offset();
            minX = Math.min(minX, o.getX());
            minY = Math.min(minY, o.getY());
            minZ = Math.min(minZ, o.getZ());
            // Adding 1 covers the whole block: a cell at offset x=2 pushes the upper bound to 3.
            maxX = Math.max(maxX, o.getX() + 1);
            maxY = Math.max(maxY, o.getY() + 1);
            maxZ = Math.max(maxZ, o.getZ() + 1);
        }
        this.localBounds = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public List<Cell> cells() {
        return cells;
    }

    /**
     * True when every cell matches: the position at {@code origin + offset} holds the
     * cell's expected block. {@code level} is any block source.
     */
    public boolean matches(BlockGetter level, BlockPos origin) {
        for (Cell cell : cells) {
            // Stops at the first mismatching cell; an empty pattern always matches.
            if (!isSatisfied(level, origin, cell)) return false;
        }
        return true;
    }

    /** True when a single cell matches its expected block at {@code origin + cell.offset()}. */
    public boolean isSatisfied(BlockGetter level, BlockPos origin, Cell cell) {
        // Compares block identity only, so any state of the expected block counts as a match.
        return level.getBlockState(origin.offset(cell.offset())).getBlock() == cell.block().get();
    }

    /** World-space bounds of the pattern for a tile at {@code origin}, for render culling. */
    public AABB renderBounds(BlockPos origin) {
        return localBounds.move(origin.getX(), origin.getY(), origin.getZ());
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Resolves a texture name to its block texture path. */
    public static Identifier blockTexture(String name) {
        return Library.parseId(name, "textures/blocks/", ".png");
    }

    public static final class Builder {
        private final List<Cell> cells = new ArrayList<>();

        /**
         * Adds a uniform cell whose top and side share {@code texture}.
         *
         * @param texture the texture name (resolved via {@link #blockTexture})
         */
        public Builder add(int x, int y, int z, Supplier<Block> block, String texture) {
            Identifier tex = blockTexture(texture);
            cells.add(new Cell(new BlockPos(x, y, z), block, tex, tex));
            return this;
        }

        /**
         * Adds a pillar cell with distinct top and side textures.
         *
         * @param top  the texture name for the top face
         * @param side the texture name for the side faces
         */
        public Builder addPillar(int x, int y, int z, Supplier<Block> block, String top, String side) {
            cells.add(new Cell(new BlockPos(x, y, z), block, blockTexture(top), blockTexture(side)));
            return this;
        }

        /**
         * Decodes a layered index grid into cells. Index {@code 0} is an empty cell, every other
         * value indexes into {@code palette}. The outer array holds the layers; layers above the
         * middle of {@code height} mirror the ones below it. The middle dimension iterates x
         * starting from the most-negative offset; the inner dimension iterates z. The grid is
         * centered on (x=0, z=0). The owner's own cell is skipped.
         */
        public Builder mask(int[][][] layers, int height, PaletteEntry[] palette) {
            // Size comes from the first layer, so every layer must have at least that many rows;
            // rows may differ in length.
            int size = layers[0].length;
            // With size 5, half is 2 and grid columns 0..4 map to offsets -2..2; an even size puts
            // the centre one column toward the positive side.
            int half = size / 2;
            for (int y = 0; y < height; y++) {
                // Upper layers mirror the lower ones.
                int l = y > (height - 1) / 2 ? (height - 1) - y : y;
                for (int x = 0; x < size; x++) {
                    for (int z = 0; z < layers[l][x].length; z++) {
                        int index = layers[l][x][z];
                        if (index == 0) continue;
                        int ox = x - half, oz = z - half;
                        // Only the centre of the bottom layer is the owner itself; centre cells on
                        // higher layers are still added.
                        if (ox == 0 && y == 0 && oz == 0) continue;
                        // Any non-zero index must be within the palette, so palette slot 0 is
                        // never read.
                        PaletteEntry entry = palette[index];
                        cells.add(new Cell(new BlockPos(ox, y, oz), entry.block(),
                                blockTexture(entry.top()), blockTexture(entry.side())));
                    }
                }
            }
            return this;
        }

        public StructPattern build() {
            // Copies the cells so the builder can keep adding after a build without affecting it.
            return new StructPattern(new ArrayList<>(cells));
        }
    }

    /** A cell's block plus its top/side texture names, for {@link Builder#mask}. */
    public record PaletteEntry(Supplier<Block> block, String top, String side) {
        /** Convenience for a uniform material block (same texture on every face). */
        public PaletteEntry(Supplier<Block> block, String texture) {
            this(block, texture, texture);
        }
    }
}
