/*
 * Holds one multiblock core's baked data per facing (mask table, member offsets, clearance cells)
 * alongside its placement data and cell geometry, and converts all of it to and from NBT. The
 * outer write and read call the nested Placement and CellGeometry write/read for their own
 * sub-compounds. Doubles travel as raw long bits and block offsets as three signed bytes each.
 * Mask tables are stored once per distinct instance and referenced by index, so read rebuilds the
 * same sharing between facings.
 */
package com.selnera.blocks.multiblock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The baked layout of one {@linkplain MultiblockCoreBlock multiblock} core: a mask table, member offsets
 * and clearance cells for each facing, plus its placement data and cell geometry, with their NBT form.
 * {@link MultiblockLayouts} reads them back.
 */
public record MultiblockLayout(
        int declaredCaps,
        MultiblockMaskTable[] tables,
        long[][] offsets,
        long[][] clearance,
        Placement placement,
        CellGeometry geometry) {
    /**
     * Shared zero-length default: a missing clearance or extras entry reads back as this, and an
     * empty clearance is never written.
     */
    public static final long[] NO_CELLS = new long[0];

    /** Placement dimensions and offsets, plus the preview boxes and extras. */
    public record Placement(int[] dimensions, int offset, int heightOffset, int[] previewBoxes, double[] previewExtras) {
        // Keeps the first two entries and permutes the remaining four for the given facing.
        public static int[] rotateDimensions(int[] dimensions, Direction facing) {
            // Only NORTH, WEST and EAST index into the array, and they need at least six entries;
            // for {1,2,3,4,5,6}, NORTH gives {1,2,4,3,6,5}, WEST {1,2,5,6,4,3} and EAST
            // {1,2,6,5,3,4}, while every other facing returns the same array instance rather than
            // a copy.
            return switch (facing) {
                case NORTH -> new int[] {dimensions[0], dimensions[1], dimensions[3], dimensions[2], dimensions[5], dimensions[4]};
                case WEST -> new int[] {dimensions[0], dimensions[1], dimensions[4], dimensions[5], dimensions[3], dimensions[2]};
                case EAST -> new int[] {dimensions[0], dimensions[1], dimensions[5], dimensions[4], dimensions[2], dimensions[3]};
                default -> dimensions;
            };
        }

        CompoundTag write() {
            CompoundTag tag = new CompoundTag();
            tag.putIntArray("dims", dimensions);
            tag.putInt("offset", offset);
            tag.putInt("height", heightOffset);
            tag.putIntArray("preview", previewBoxes);
            // Empty extras are left out, and read turns the missing key back into an empty array,
            // so the round trip holds.
            if (previewExtras.length > 0) {
                tag.putLongArray("extras", bits(previewExtras));
            }
            return tag;
        }

        /**
         * A missing dims or preview array makes orElseThrow throw NoSuchElementException, while
         * offset and height fall back to zero.
         */
        static Placement read(CompoundTag tag) {
            return new Placement(
                    tag.getIntArray("dims").orElseThrow(),
                    tag.getIntOr("offset", 0),
                    tag.getIntOr("height", 0),
                    tag.getIntArray("preview").orElseThrow(),
                    doubles(tag.getLongArray("extras").orElse(NO_CELLS)));
        }
    }

    /** Baked per-cell geometry: boxes per tuple key, and cells, tuples and silhouettes per facing. */
    public record CellGeometry(
            String[] keys,
            // [tuple][6 box slots]
            double[][][] tupleBoxes,
            double @Nullable [][] climbs,
            boolean shaped,
            // [facing], packed cell offsets
            long[][] cells,
            int[][] tuples,
            double @Nullable [][] core,
            double @Nullable [][] silhouettes) {
        public static final int OUTLINE_PROJECTION = 0;
        public static final int COLLISION_PROJECTION = 1;
        public static final int SUPPORT_PROJECTION = 2;
        public static final int PROJECTION_COUNT = 3;
        public static final int VARIANT_COUNT = 6;
        /**
         * Every per-facing array here has four slots and core has 24, all null, which is exactly
         * what read allocates, so writing NONE and reading it back gives an equivalent value.
         */
        public static final CellGeometry NONE = new CellGeometry(
                new String[0], new double[0][][], new double[0][], false,
                new long[][] {NO_CELLS, NO_CELLS, NO_CELLS, NO_CELLS},
                new int[4][0], new double[24][],
                new double[4][]);

        // Joins a flat list of min/max boxes into one shape; null stays null.
        public static @Nullable VoxelShape shape(double @Nullable [] boxes) {
            if (boxes == null) return null;
            VoxelShape shape = Shapes.empty();
            // Each box takes six consecutive values (min x,y,z then max x,y,z), so twelve values
            // make two boxes; a length that is not a multiple of six runs past the end and throws.
            for (int i = 0; i < boxes.length; i += 6) {
                VoxelShape piece = Shapes.create(boxes[i], boxes[i + 1], boxes[i + 2], boxes[i + 3], boxes[i + 4], boxes[i + 5]);
                // Pieces are joined unoptimized and optimized once at the end; an empty array
                // yields an empty shape, not null.
                shape = Shapes.joinUnoptimized(shape, piece, BooleanOp.OR);
            }
            return shape.optimize();
        }

        /**
         * Reads only the first six values, so a longer array's later boxes are ignored.
         */
        public static @Nullable AABB box(double @Nullable [] box) {
            return box == null ? null : new AABB(box[0], box[1], box[2], box[3], box[4], box[5]);
        }

        // Flattens a shape into min/max boxes, six values each; null stays null.
        public static double @Nullable [] boxes(@Nullable VoxelShape shape) {
            if (shape == null) return null;
            List<AABB> aabbs = shape.toAabbs();
            // An empty shape gives a zero-length array rather than null, which keeps it distinct
            // from an absent shape.
            double[] out = new double[aabbs.size() * 6];
            for (int i = 0; i < aabbs.size(); i++) {
                AABB box = aabbs.get(i);
                out[i * 6] = box.minX;
                out[i * 6 + 1] = box.minY;
                out[i * 6 + 2] = box.minZ;
                out[i * 6 + 3] = box.maxX;
                out[i * 6 + 4] = box.maxY;
                out[i * 6 + 5] = box.maxZ;
            }
            return out;
        }

        CompoundTag write() {
            CompoundTag tag = new CompoundTag();
            ListTag keyList = new ListTag();
            for (String key : keys) {
                keyList.add(StringTag.valueOf(key));
            }
            tag.put("keys", keyList);
            // Loops by keys.length, so tupleBoxes and climbs must have at least that many rows.
            for (int t = 0; t < keys.length; t++) {
                CompoundTag tuple = new CompoundTag();
                for (int v = 0; v < 6; v++) {
                    // Null slots write no key; optionalDoubles in read then restores them as null.
                    if (tupleBoxes[t][v] != null) {
                        tuple.putLongArray("b" + v, bits(tupleBoxes[t][v]));
                    }
                }
                if (climbs[t] != null) {
                    tuple.putLongArray("climb", bits(climbs[t]));
                }
                tag.put("tuple" + t, tuple);
            }
            tag.putBoolean("shaped", shaped);
            // Exactly four facings are written, matching the four arrays read allocates.
            for (int f = 0; f < 4; f++) {
                tag.putByteArray("cells" + f, pack(cells[f]));
                tag.putIntArray("tuples" + f, tuples[f]);
                if (silhouettes[f] != null) {
                    tag.putLongArray("silhouette" + f, bits(silhouettes[f]));
                }
            }
            // Walks whatever length core has, but read restores only core0 to core23.
            for (int i = 0; i < core.length; i++) {
                if (core[i] != null) {
                    tag.putLongArray("core" + i, bits(core[i]));
                }
            }
            return tag;
        }

        static CellGeometry read(CompoundTag tag) {
            ListTag keyList = tag.getListOrEmpty("keys");
            String[] keys = new String[keyList.size()];
            double[][][] tupleBoxes = new double[keys.length][6][];
            double[][] climbs = new double[keys.length][];
            for (int t = 0; t < keys.length; t++) {
                // A non-string entry in the key list makes orElseThrow throw.
                keys[t] = keyList.getString(t).orElseThrow();
                CompoundTag tuple = tag.getCompoundOrEmpty("tuple" + t);
                for (int v = 0; v < 6; v++) {
                    tupleBoxes[t][v] = optionalDoubles(tuple, "b" + v);
                }
                climbs[t] = optionalDoubles(tuple, "climb");
            }
            long[][] cells = new long[4][];
            int[][] tuples = new int[4][];
            double[][] core = new double[24][];
            double[][] silhouettes = new double[4][];
            for (int f = 0; f < 4; f++) {
                // Each facing's cells entry is required, while a missing tuples entry becomes an
                // empty array.
                cells[f] = unpack(tag.getByteArray("cells" + f).orElseThrow());
                tuples[f] = tag.getIntArray("tuples" + f).orElseGet(() -> new int[0]);
                silhouettes[f] = optionalDoubles(tag, "silhouette" + f);
            }
            for (int i = 0; i < core.length; i++) {
                core[i] = optionalDoubles(tag, "core" + i);
            }
            return new CellGeometry(keys, tupleBoxes, climbs, tag.getBooleanOr("shaped", false), cells, tuples, core, silhouettes);
        }

        /**
         * Returns null only for an absent key, so an empty stored array still reads back as an
         * empty double array.
         */
        private static double @Nullable [] optionalDoubles(CompoundTag tag, String key) {
            long[] values = tag.getLongArray(key).orElse(null);
            return values == null ? null : doubles(values);
        }
    }

    // NBT has no double[]; the raw bits keep the values exact.
    private static long[] bits(double[] values) {
        long[] out = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            // Raw bits keep NaN payloads and the sign of -0.0 exactly.
            out[i] = Double.doubleToRawLongBits(values[i]);
        }
        return out;
    }

    private static double[] doubles(long[] bits) {
        double[] out = new double[bits.length];
        for (int i = 0; i < bits.length; i++) {
            out[i] = Double.longBitsToDouble(bits[i]);
        }
        return out;
    }

    // Offsets interleaved x,y,z, one byte each.
    private static byte[] pack(long[] offsets) {
        // Each coordinate is cast to a signed byte, so only -128 to 127 survive; an x of 130 would
        // come back as -126.
        byte[] out = new byte[offsets.length * 3];
        for (int i = 0; i < offsets.length; i++) {
            int x = BlockPos.getX(offsets[i]);
            int y = BlockPos.getY(offsets[i]);
            int z = BlockPos.getZ(offsets[i]);
            out[i * 3] = (byte) x;
            out[i * 3 + 1] = (byte) y;
            out[i * 3 + 2] = (byte) z;
        }
        return out;
    }

    private static long[] unpack(byte[] packed) {
        long[] out = new long[packed.length / 3];
        for (int i = 0; i < out.length; i++) {
            // Bytes widen with sign extension, so a stored -1 unpacks as -1; leftover bytes beyond
            // a multiple of three are dropped by the division.
            out[i] = BlockPos.asLong(packed[i * 3], packed[i * 3 + 1], packed[i * 3 + 2]);
        }
        return out;
    }

    /** The same table and offsets for all four facings, with no clearance cells and no cell geometry. */
    public static MultiblockLayout uniform(int declaredCaps, MultiblockMaskTable table, long[] offsets, Placement placement) {
        // The same table and offsets instances fill all four slots, so write stores the table once
        // and every facing gets index 0.
        return new MultiblockLayout(declaredCaps,
                new MultiblockMaskTable[] {table, table, table, table},
                new long[][] {offsets, offsets, offsets, offsets},
                new long[][] {NO_CELLS, NO_CELLS, NO_CELLS, NO_CELLS},
                placement, CellGeometry.NONE);
    }

    /**
     * Identical table instances are written once; each facing stores the index of its table.
     */
    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("caps", declaredCaps);
        tag.put("placement", placement.write());
        tag.put("geometry", geometry.write());
        // Deduplication compares by identity, not equals; for tables {A, A, B, A} facing becomes
        // {0, 0, 1, 0}, and only table0 = A and table1 = B are written.
        MultiblockMaskTable[] distinct = new MultiblockMaskTable[tables.length];
        int distinctCount = 0;
        int[] facing = new int[tables.length];
        for (int f = 0; f < tables.length; f++) {
            int at = 0;
            while (at < distinctCount && distinct[at] != tables[f]) {
                at++;
            }
            if (at == distinctCount) {
                distinct[distinctCount++] = tables[f];
            }
            facing[f] = at;
            tag.putByteArray("offsets" + f, pack(offsets[f]));
            // An empty clearance is skipped here and comes back as NO_CELLS in read.
            if (clearance[f].length > 0) {
                tag.putByteArray("clearance" + f, pack(clearance[f]));
            }
        }
        tag.putIntArray("facing", facing);
        for (int i = 0; i < distinctCount; i++) {
            tag.put("table" + i, distinct[i].write());
        }
        return tag;
    }

    /**
     * The table count is the highest facing index plus one, so {0, 0, 1, 0} reads two tables; the
     * length of facing sets how many facings are rebuilt.
     */
    public static MultiblockLayout read(CompoundTag tag) {
        int[] facing = tag.getIntArray("facing").orElseThrow();
        int tableCount = 0;
        for (int at : facing) {
            tableCount = Math.max(tableCount, at + 1);
        }
        MultiblockMaskTable[] distinct = new MultiblockMaskTable[tableCount];
        for (int i = 0; i < distinct.length; i++) {
            distinct[i] = MultiblockMaskTable.read(tag.getCompoundOrEmpty("table" + i));
        }
        MultiblockMaskTable[] tables = new MultiblockMaskTable[facing.length];
        long[][] offsets = new long[facing.length][];
        long[][] clearance = new long[facing.length][];
        for (int f = 0; f < facing.length; f++) {
            // Facings that share an index get the same instance, so a later write deduplicates
            // them the same way.
            tables[f] = distinct[facing[f]];
            offsets[f] = unpack(tag.getByteArray("offsets" + f).orElseThrow());
            clearance[f] = tag.getByteArray("clearance" + f).map(MultiblockLayout::unpack).orElse(NO_CELLS);
        }
        // Caps defaults to zero, but a missing placement compound still throws, because
        // Placement.read requires dims.
        return new MultiblockLayout(tag.getIntOr("caps", 0), tables, offsets, clearance,
                Placement.read(tag.getCompoundOrEmpty("placement")),
                CellGeometry.read(tag.getCompoundOrEmpty("geometry")));
    }
}
