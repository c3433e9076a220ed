/*
 * Turns a seeded JungleDungeonLayout into world blocks as one structure piece. The bounding box
 * maps layout coordinate (x, y, z) to (origin x - 62 + x, origin y + y, origin z - 62 + z) and is
 * trimmed to the rooms' min/max bounds. Only the seed goes into saved data, and the layout is
 * rebuilt from it on load. The rebuilt layout has the same bounds, so postProcess recovers the
 * layout origin from the restored bounding box alone. PALETTE maps each material code to a block
 * state once, when the class loads.
 */
package com.selnera.world.gen.dungeon;

import com.selnera.blocks.generic.TrappedBrick;
import com.selnera.util.RegistryUtil;
import com.selnera.world.structure.HbmStructureTypes;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/** The layout is rebuilt from the seed, so only the seed is saved. */
public final class JungleDungeonPiece extends StructurePiece {

    /**
     * Built during class initialization; state throws if any block id is not registered, so a
     * missing block fails the class load rather than a later placement.
     */
    private static final BlockState[] PALETTE = JungleDungeonPiece.palette();

    private final long seed;
    private final JungleDungeonLayout layout;

    public JungleDungeonPiece(BlockPos origin, long seed) {
        this(origin, seed, new JungleDungeonLayout(seed));
    }

    private JungleDungeonPiece(BlockPos origin, long seed, JungleDungeonLayout layout) {
        // The box corners use the layout's max values inclusively, because a room at cell c spans
        // blocks c * 4 to c * 4 + 4.
        super(HbmStructureTypes.JUNGLE_DUNGEON_PIECE.get(), 0, new BoundingBox(
                origin.getX() - 62 + layout.minX(), origin.getY(), origin.getZ() - 62 + layout.minZ(),
                origin.getX() - 62 + layout.maxX(), origin.getY() + JungleDungeonLayout.HEIGHT - 1, origin.getZ() - 62 + layout.maxZ()));
        this.seed = seed;
        this.layout = layout;
    }

    public JungleDungeonPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(HbmStructureTypes.JUNGLE_DUNGEON_PIECE.get(), tag);
        // Throws if the tag has no Seed entry.
        this.seed = tag.getLong("Seed").orElseThrow();
        this.layout = new JungleDungeonLayout(this.seed);
    }

    private static BlockState state(String id) {
        // Throws NoSuchElementException when the id is not in the block registry.
        return BuiltInRegistries.BLOCK.getOptional(RegistryUtil.id(id)).map(Block::defaultBlockState).orElseThrow();
    }

    private static BlockState[] palette() {
        // Index 0 stays null, and postProcess never looks it up because it skips material 0.
        BlockState[] states = new BlockState[JungleDungeonLayout.TRAP + TrappedBrick.Trap.values().length];
        states[JungleDungeonLayout.AIR] = Blocks.AIR.defaultBlockState();
        String[] bases = {"brick_jungle", "brick_jungle_cracked", "brick_jungle_lava", "brick_jungle_fragile", "crate_jungle", "brick_jungle_circle"};
        for (int i = 0; i < bases.length; i++) {
            // This loop relies on BRICK through CIRCLE being the consecutive codes 2..7 in exactly
            // this order.
            states[JungleDungeonLayout.BRICK + i] = state(bases[i]);
        }
        for (int i = 0; i < 16; i++) {
            states[JungleDungeonLayout.GLYPH + i] = state("brick_jungle_glyph_" + i);
        }
        for (TrappedBrick.Trap trap : TrappedBrick.Trap.values()) {
            // Trap codes are TRAP plus the enum ordinal, so the trap numbers used by the layout
            // follow the declaration order of TrappedBrick.Trap.
            states[JungleDungeonLayout.TRAP + trap.ordinal()] = state("brick_jungle_trap_" + trap.name().toLowerCase(Locale.ROOT));
        }
        return states;
    }

    public JungleDungeonLayout layout() {
        return this.layout;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putLong("Seed", this.seed);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {
        // This equals origin x - 62, and subtracting it turns a world x into a layout x.
        int originX = this.boundingBox.minX() - this.layout.minX();
        int originZ = this.boundingBox.minZ() - this.layout.minZ();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Only the overlap of the piece box and the box being generated is written, so each call
        // places just its own slice.
        for (int x = Math.max(this.boundingBox.minX(), box.minX()); x <= Math.min(this.boundingBox.maxX(), box.maxX()); x++) {
            for (int y = Math.max(this.boundingBox.minY(), box.minY()); y <= Math.min(this.boundingBox.maxY(), box.maxY()); y++) {
                for (int z = Math.max(this.boundingBox.minZ(), box.minZ()); z <= Math.min(this.boundingBox.maxZ(), box.maxZ()); z++) {
                    int material = this.layout.get(x - originX, y - this.boundingBox.minY(), z - originZ);
                    // Code 0 means the layout never wrote here, so the existing block stays; AIR
                    // (1) does carve out space.
                    if (material != 0) {
                        // Flag 2 sends the change to clients without block neighbor updates.
                        level.setBlock(pos.set(x, y, z), PALETTE[material], 2);
                    }
                }
            }
        }
    }
}
