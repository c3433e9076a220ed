// Stand-in for Minecraft: net.minecraft.core.SectionPos, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

/** The position of a 16x16x16 section of blocks, packable into a long. */
public class SectionPos extends Vec3i {
    public static final int SECTION_BITS = 4;
    public static final int SECTION_SIZE = 16;
    public static final int SECTION_MASK = 15;

    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(int x, int y, int z) { return new SectionPos(x, y, z); }

    public static SectionPos of(BlockPos pos) { return of(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ())); }

    public static SectionPos of(ChunkPos chunk, int y) { return of(chunk.x(), y, chunk.z()); }

    public static SectionPos of(Position position) { return of(blockToSectionCoord(position.x()), blockToSectionCoord(position.y()), blockToSectionCoord(position.z())); }

    public static SectionPos of(long packed) { return of(x(packed), y(packed), z(packed)); }

    public static int blockToSectionCoord(int coord) { return coord >> SECTION_BITS; }

    public static int blockToSectionCoord(double coord) { return (int) Math.floor(coord) >> SECTION_BITS; }

    public static int sectionRelative(int coord) { return coord & SECTION_MASK; }

    public static short sectionRelativePos(BlockPos pos) {
        return (short) (sectionRelative(pos.getX()) << 8 | sectionRelative(pos.getZ()) << 4 | sectionRelative(pos.getY()));
    }

    public static int sectionToBlockCoord(int coord) { return coord << SECTION_BITS; }

    public static int sectionToBlockCoord(int coord, int offset) { return sectionToBlockCoord(coord) + offset; }

    public static long blockToSection(long packedBlock) {
        return asLong(blockToSectionCoord(BlockPos.getX(packedBlock)), blockToSectionCoord(BlockPos.getY(packedBlock)), blockToSectionCoord(BlockPos.getZ(packedBlock)));
    }

    public static long asLong(int x, int y, int z) { return ((long) x & 0x3FFFFFL) << 42 | ((long) y & 0xFFFFFL) | ((long) z & 0x3FFFFFL) << 20; }

    public static int x(long packed) { return (int) (packed << 0 >> 42); }

    public static int y(long packed) { return (int) (packed << 44 >> 44); }

    public static int z(long packed) { return (int) (packed << 22 >> 42); }

    /** The packed section of a block position. */
    public static long asLong(BlockPos pos) { return asLong(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ())); }

    public long asLong() { return asLong(getX(), getY(), getZ()); }

    public int x() { return getX(); }

    public int y() { return getY(); }

    public int z() { return getZ(); }

    public int minBlockX() { return sectionToBlockCoord(x()); }

    public int minBlockY() { return sectionToBlockCoord(y()); }

    public int minBlockZ() { return sectionToBlockCoord(z()); }

    public int maxBlockX() { return sectionToBlockCoord(x(), SECTION_MASK); }

    public int maxBlockY() { return sectionToBlockCoord(y(), SECTION_MASK); }

    public int maxBlockZ() { return sectionToBlockCoord(z(), SECTION_MASK); }

    public BlockPos origin() { return new BlockPos(minBlockX(), minBlockY(), minBlockZ()); }

    public BlockPos center() { return origin().offset(8, 8, 8); }

    public ChunkPos chunk() { return new ChunkPos(x(), z()); }

    @Override
    public SectionPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new SectionPos(x() + dx, y() + dy, z() + dz); }
}
