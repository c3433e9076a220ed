/*
 * Builds a repeatable three-storey dungeon from one seed and stores it as a flat byte array of
 * material codes. The constructor first grows a random tree of rooms on each floor's 25 by 25 cell
 * grid. It then stamps every floor's rooms into blocks in ascending floor order, because fragile
 * floors inspect the finished storey below. Wall traps are added last, after all floors exist. All
 * random draws come from one RandomSource in a fixed order, so a given seed always yields the same
 * blocks, room order and bounds. Callers read the result through get, the per-floor room accessors
 * and the min/max block bounds.
 */
package com.selnera.world.gen.dungeon;

import java.util.Arrays;

import net.minecraft.util.RandomSource;

/** Seeded block layout of a three-floor jungle dungeon, built from rooms on a 25 by 25 cell grid. */
public final class JungleDungeonLayout {

    public static final int GRID = 25;
    public static final int PITCH = 4;
    /**
     * Cells sit PITCH blocks apart but each room spans PITCH + 1 blocks, so neighboring rooms
     * share a wall plane, and 25 cells need 101 blocks.
     */
    public static final int WIDTH = GRID * PITCH + 1;
    /**
     * Three floors of PITCH blocks each plus the top ceiling layer: 3 * 4 + 1 = 13.
     */
    public static final int HEIGHT = 13;

    /**
     * Material codes stored in blocks. Code 0 means nothing was written there, and the piece then
     * leaves the world block as it is.
     */
    public static final int AIR = 1;
    public static final int BRICK = 2;
    public static final int CRACKED = 3;
    public static final int LAVA = 4;
    public static final int FRAGILE = 5;
    public static final int CRATE = 6;
    public static final int CIRCLE = 7;

    /** Glyphs are GLYPH plus 0..15, traps are TRAP plus a trap ordinal. */
    public static final int GLYPH = 8;
    public static final int TRAP = 24;

    private static final int CELLS = GRID * GRID;
    /**
     * Offsets for directions 0..3 are -z, +z, -x and +x, so direction d ^ 1 is always the opposite
     * of d.
     */
    private static final int[] DX = {0, 0, -1, 1};
    private static final int[] DZ = {-1, 1, 0, 0};

    /**
     * Room family per cell for each floor, indexed floor * 625 + cellX * 25 + cellZ. The value -1
     * marks an empty cell.
     */
    private final byte[] families = new byte[CELLS * 3];
    /**
     * Door side per cell: 2..5 open the -z, +z, -x or +x wall, and 6, used by the center room,
     * opens none.
     */
    private final byte[] doors = new byte[CELLS * 3];
    /**
     * Cells per floor in placement order. counts holds how many entries of each floor's slice are
     * in use.
     */
    private final short[] order = new short[CELLS * 3];
    private final int[] counts = new int[3];
    /**
     * Indexed (x * HEIGHT + y) * WIDTH + z; for example, (1, 2, 3) lands at (13 + 2) * 101 + 3 =
     * 1518.
     */
    private final byte[] blocks = new byte[WIDTH * HEIGHT * WIDTH];
    /**
     * Counts the addRoom calls on the current floor and caps them at 700, which bounds both
     * recursion depth and room count.
     */
    private int attempts;
    /**
     * Block bounds over every room on every floor, widened in putRoom. The max values are the far
     * wall plane of the outermost room.
     */
    private int minX = WIDTH;
    private int minZ = WIDTH;
    private int maxX;
    private int maxZ;

    public JungleDungeonLayout(long seed) {
        Arrays.fill(this.families, (byte) -1);
        RandomSource random = RandomSource.create(seed);

        for (int floor = 0; floor < 3; floor++) {
            this.compose(floor, random);
        }
        for (int floor = 0; floor < 3; floor++) {
            this.buildFloor(floor, random);
        }
        // Wall traps go in only after every floor is built, so no later room's shared wall or door
        // carving can overwrite them.
        for (int floor = 0; floor < 3; floor++) {
            for (int i = 0; i < this.counts[floor]; i++) {
                int cell = this.order[floor * GRID * GRID + i];
                int family = this.families[floor * GRID * GRID + cell];
                // Only families 1, 2 and 7 carry wall traps. Family 0 gets no traps, and decorate
                // covers the remaining families.
                if (family != 1 && family != 2 && family != 7) {
                    continue;
                }
                this.wallTraps(family, (cell / GRID) * PITCH, floor * PITCH, (cell % GRID) * PITCH);
            }
        }
    }

    /**
     * Gives 0 for 10 of the 25 outcomes and 1..15 for one outcome each, so family 0, which gets no
     * traps at all, is the most common.
     */
    private static int pickRoom(RandomSource random) {
        return Math.max(0, random.nextInt(GRID) - 9);
    }

    private void compose(int floor, RandomSource random) {
        int mid = GRID / 2;
        // The center room gets door 6, so none of its walls is opened.
        this.putRoom(floor, mid, mid, 6, pickRoom(random));
        this.attempts = 0;
        // Starting on the already occupied center cell makes the walk step to a random neighbor
        // first. Resetting attempts gives each floor its own 700-call budget.
        this.addRoom(floor, mid, mid, 6, pickRoom(random), random);
    }

    private void putRoom(int floor, int cellX, int cellZ, int sideDoor, int family) {
        int cell = cellX * GRID + cellZ;
        this.families[floor * GRID * GRID + cell] = (byte) family;
        this.doors[floor * GRID * GRID + cell] = (byte) sideDoor;
        this.order[floor * GRID * GRID + this.counts[floor]++] = (short) cell;
        this.minX = Math.min(this.minX, cellX * PITCH);
        this.minZ = Math.min(this.minZ, cellZ * PITCH);
        this.maxX = Math.max(this.maxX, cellX * PITCH + PITCH);
        this.maxZ = Math.max(this.maxZ, cellZ * PITCH + PITCH);
    }

    /**
     * Grows rooms depth-first: each new room tries six random directions, and hitting an occupied
     * cell re-rolls the family and keeps walking instead of stopping. A step off the grid ends
     * that branch. The door side passed on faces back toward the cell just left; for example, a
     * step in direction 0 (-z) gives (0 ^ 1) + 2 = 3, the new room's +z wall.
     */
    private void addRoom(int floor, int cellX, int cellZ, int sideDoor, int family, RandomSource random) {
        // The counter increments before the bounds test, so off-grid steps also use up the budget.
        if (++this.attempts > 700 || cellX < 0 || cellZ < 0 || cellX >= GRID || cellZ >= GRID) {
            return;
        }
        if (this.families[floor * GRID * GRID + cellX * GRID + cellZ] >= 0) {
            // Occupied cell: re-roll the room and walk on to a random neighbor.
            int direction = random.nextInt(4);
            this.addRoom(floor, cellX + DX[direction], cellZ + DZ[direction], (direction ^ 1) + 2, pickRoom(random), random);
            return;
        }
        this.putRoom(floor, cellX, cellZ, sideDoor, family);
        for (int branch = 0; branch < 6; branch++) {
            int direction = random.nextInt(4);
            this.addRoom(floor, cellX + DX[direction], cellZ + DZ[direction], (direction ^ 1) + 2, pickRoom(random), random);
        }
    }

    /**
     * Stamps one floor's rooms in placement order at y = floor * PITCH, which is held in modX.
     * Each room writes its floor, air, ceiling, one floor feature, its family's traps and then its
     * four walls with the door opened. Floor and ceiling layers are shared between storeys, so
     * this floor's floor overwrites the ceiling of the floor beneath.
     */
    private void buildFloor(int floor, RandomSource random) {
        int modX = floor * PITCH;
        boolean floorFragile = false;
        for (int i = 0; i < this.counts[floor]; i++) {
            int cell = this.order[floor * GRID * GRID + i];
            int ox = (cell / GRID) * PITCH;
            int oz = (cell % GRID) * PITCH;
            // Floor, air interior and ceiling of the room.
            this.randomBox(ox, modX, oz, PITCH + 1, 1, PITCH + 1, 2, random);
            // This also clears the wall columns and the ceiling layer. Both are written again
            // afterward, so the order of these steps matters.
            this.box(ox, modX + 1, oz, PITCH + 1, PITCH, PITCH + 1, AIR);
            this.randomBox(ox, modX + PITCH, oz, PITCH + 1, 1, PITCH + 1, 2, random);
            // Random floor feature: cracked/lava patch, a crate, or fragile bricks above an open room.
            int hazard = random.nextInt(50);
            if (hazard < 5) {
                // With tiles 3, pick 0 gives CRACKED and picks 1 and 2 give LAVA.
                this.randomBox(ox + 1, modX, oz + 1, PITCH - 1, 1, PITCH - 1, 3, random);
            } else if (hazard < 10) {
                this.set(ox + 1 + random.nextInt(PITCH - 1), modX + 1, oz + 1 + random.nextInt(PITCH - 1), CRATE);
            } else if (hazard < 20 && !floorFragile) {
                for (int fy = 1; fy <= PITCH - 1; fy++) {
                    for (int fz = 1; fz <= PITCH - 1; fz++) {
                        // A column turns fragile only over open air in the room below that has a
                        // solid floor. On floor 0, get at y -1 returns 0, so the ground floor
                        // never gets fragile blocks.
                        if (this.get(ox + fy, modX - 1, oz + fz) != AIR || !isDungeonSolid(this.get(ox + fy, modX - PITCH, oz + fz), true)) {
                            continue;
                        }
                        this.set(ox + fy, modX, oz + fz, FRAGILE);
                        // The flag is set inside the loop, so every qualifying column of this room
                        // turns fragile but no later room on the floor does.
                        floorFragile = true;
                    }
                }
            }
            this.decorate(this.families[floor * GRID * GRID + cell], ox, modX, oz, random);

            int door = this.doors[floor * GRID * GRID + cell];
            // Side walls, with the door side opened up.
            for (int quadrant = 2; quadrant < 6; quadrant++) {
                boolean relX = quadrant < 4;
                int px = ox + (quadrant == 5 ? PITCH : 0);
                int pz = oz + (quadrant == 3 ? PITCH : 0);
                // With tiles 116, picks 0..99 give BRICK or CRACKED and picks 100..115 give one of
                // the 16 glyphs. Quadrants 2 and 3 run along x at the -z and +z faces; quadrants 4
                // and 5 run along z at the -x and +x faces.
                this.randomBox(px, modX + 1, pz, relX ? PITCH + 1 : 1, PITCH - 1, relX ? 1 : PITCH + 1, 116, random);
                if (quadrant == door) {
                    // Clears the three inner blocks of that wall for its full three-block height
                    // and leaves the corner posts standing.
                    this.box(px + (relX ? 1 : 0), modX + 1, pz + (relX ? 0 : 1), relX ? PITCH - 1 : 1, PITCH - 1, relX ? 1 : PITCH - 1, AIR);
                }
            }
        }
        if (!floorFragile) {
            // counts[floor] is at least 1 because compose always puts the center room, so nextInt
            // always gets a positive bound.
            int selection = random.nextInt(this.counts[floor]);
            for (int cell = 0; cell < GRID * GRID; cell++) {
                // Picks the selection-th occupied cell in grid order, not placement order. The
                // short-circuit stops empty cells from using up selection.
                if (this.families[floor * GRID * GRID + cell] < 0 || selection-- != 0) {
                    continue;
                }
                // No fragile floor was placed, so a random room gets a circle brick instead.
                this.set((cell / GRID) * PITCH + PITCH / 2, modX, (cell % GRID) * PITCH + PITCH / 2, CIRCLE);
                break;
            }
        }
    }

    /**
     * Places floor traps (y modX) or ceiling traps (y modX + PITCH) by family; families 0, 1, 2
     * and 7 get nothing here. Through trap, each one lands only on BRICK, CRACKED or LAVA, so
     * crates and fragile bricks placed earlier stay.
     */
    private void decorate(int family, int ox, int modX, int oz, RandomSource random) {
        switch (family) {
            case 3, 6 -> {
                for (int fx = 1; fx <= PITCH - 1; fx++) {
                    for (int fz = 1; fz <= PITCH - 1; fz++) {
                        if (fx != 2 || fz != 2) {
                            // Fills the eight interior blocks around the center. overwriteSolid
                            // lets these replace an existing trap block.
                            this.trap(ox + fx, modX + (family == 6 ? PITCH : 0), oz + fz, family == 6 ? 7 : 1, true);
                        }
                    }
                }
            }
            case 4, 8 -> this.trap(ox + 1 + random.nextInt(3), modX, oz + 1 + random.nextInt(3), family == 4 ? 9 : 8, false);
            case 5, 10, 13, 14 -> {
                for (int fx = 1; fx <= PITCH - 1; fx++) {
                    for (int fz = 1; fz <= PITCH - 1; fz++) {
                        // A 1 in 3 chance per block for families 5 and 14, and 1 in 2 for families
                        // 10 and 13. One draw is made per block either way.
                        if (random.nextInt(family == 5 || family == 14 ? 3 : 2) != 0) {
                            continue;
                        }
                        int trap = switch (family) {
                            case 5 -> 4;
                            case 10 -> 10;
                            case 13 -> 11;
                            default -> 5;
                        };
                        this.trap(ox + fx, modX, oz + fz, trap, false);
                    }
                }
            }
            // A single trap at the room center: in the ceiling for families 9 and 11, in the floor
            // for families 12 and 15.
            case 9, 11, 12, 15 -> this.trap(ox + PITCH / 2, modX + (family == 9 || family == 11 ? PITCH : 0), oz + PITCH / 2, switch (family) {
                case 9 -> 0;
                case 11 -> 14;
                case 12 -> 3;
                default -> 13;
            }, false);
        }
    }

    /**
     * Family 7 puts trap 12 in the three inner blocks of each wall at height 2. Family 1 puts trap
     * 2 in the middle column of each wall at heights 1..3, and family 2 puts trap 6 at height 2
     * only. Opened door blocks are AIR, so trap leaves them empty.
     */
    private void wallTraps(int family, int ox, int modX, int oz) {
        if (family == 7) {
            for (int i = 1; i <= 3; i++) {
                this.trap(ox, modX + 2, oz + i, 12, false);
            }
            for (int i = 1; i <= 3; i++) {
                this.trap(ox + PITCH, modX + 2, oz + i, 12, false);
            }
            for (int i = 1; i <= 3; i++) {
                this.trap(ox + i, modX + 2, oz, 12, false);
            }
            for (int i = 1; i <= 3; i++) {
                this.trap(ox + i, modX + 2, oz + PITCH, 12, false);
            }
            return;
        }
        int lowY = family == 1 ? 1 : 2;
        int highY = family == 1 ? 3 : 2;
        int trap = family == 1 ? 2 : 6;
        for (int y = lowY; y <= highY; y++) {
            this.trap(ox + 2, modX + y, oz, trap, false);
        }
        for (int y = lowY; y <= highY; y++) {
            this.trap(ox + 2, modX + y, oz + PITCH, trap, false);
        }
        for (int y = lowY; y <= highY; y++) {
            this.trap(ox, modX + y, oz + 2, trap, false);
        }
        for (int y = lowY; y <= highY; y++) {
            this.trap(ox + PITCH, modX + y, oz + 2, trap, false);
        }
    }

    /**
     * With allowTrap, any code from TRAP upward also counts as solid, which lets an existing trap
     * be replaced.
     */
    private static boolean isDungeonSolid(int block, boolean allowTrap) {
        return block == BRICK || block == CRACKED || block == LAVA || allowTrap && block >= TRAP;
    }

    private void trap(int x, int y, int z, int trap, boolean overwriteSolid) {
        if (isDungeonSolid(this.get(x, y, z), overwriteSolid)) {
            this.set(x, y, z, TRAP + trap);
        }
    }

    /**
     * Picks a random material per block by tiles, as the switch shows. One draw is consumed per
     * block, so the seed's whole sequence depends on box sizes and call order.
     */
    private void randomBox(int ox, int oy, int oz, int dx, int dy, int dz, int tiles, RandomSource random) {
        for (int x = ox; x < ox + dx; x++) {
            for (int y = oy; y < oy + dy; y++) {
                for (int z = oz; z < oz + dz; z++) {
                    int pick = random.nextInt(tiles);
                    int material = switch (tiles) {
                        case 2 -> 2 + pick;
                        case 3 -> pick == 0 ? CRACKED : LAVA;
                        default -> pick < 100 ? 2 + pick % 2 : GLYPH + pick - 100;
                    };
                    this.set(x, y, z, material);
                }
            }
        }
    }

    private void box(int ox, int oy, int oz, int dx, int dy, int dz, int material) {
        for (int x = ox; x < ox + dx; x++) {
            for (int y = oy; y < oy + dy; y++) {
                for (int z = oz; z < oz + dz; z++) {
                    this.set(x, y, z, material);
                }
            }
        }
    }

    private void set(int x, int y, int z, int material) {
        // Coordinates stay within 0..100 for x and z and 0..12 for y, because cells run 0..24 and
        // floors 0..2.
        this.blocks[(x * HEIGHT + y) * WIDTH + z] = (byte) material;
    }

    public int get(int x, int y, int z) {
        // Negative y reads as 0, which lets the fragile-floor test look below the ground floor.
        return y < 0 ? 0 : this.blocks[(x * HEIGHT + y) * WIDTH + z];
    }

    public int roomCount(int floor) {
        return this.counts[floor];
    }

    public int roomCell(int floor, int index) {
        // index runs from 0 to roomCount(floor) - 1. The result is cellX * GRID + cellZ.
        return this.order[floor * GRID * GRID + index];
    }

    public int family(int floor, int cell) {
        // Returns -1 for an empty cell, otherwise 0..15.
        return this.families[floor * GRID * GRID + cell];
    }

    public int door(int floor, int cell) {
        return this.doors[floor * GRID * GRID + cell];
    }

    public int minX() {
        return this.minX;
    }

    public int minZ() {
        return this.minZ;
    }

    public int maxX() {
        return this.maxX;
    }

    public int maxZ() {
        return this.maxZ;
    }
}
