/*
 * Checks that a civilian lab piece builds the expected blocks and survives being saved and loaded.
 * The probe loads the mods, builds a server over frozen registries in a temporary directory, and
 * lays stone under the piece. It then builds an NTMLab1 and reads its blocks through the piece's
 * own worldPos, so every check follows the piece's orientation. Finally it writes the piece to a
 * tag and reads it back through the registered piece type.
 */
package com.selnera.world.gen.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.world.gen.NTMComponentStructures;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A component structure piece built into a level, and saved and read back through its registered piece type. */
class ComponentStructureTest {
    @Test
    void aLabPieceBuildsItsBlocksAndReloadsFromItsTag() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // The mods load first, so the registries collected next hold the mod's blocks and
            // piece types.
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            RegistryAccess.Frozen access = new RegistryAccess.ImmutableRegistryAccess(registries).freeze();
            MinecraftServer server = new MinecraftServer(access, Files.createTempDirectory("hbm-component"));
            ServerLevel level = server.overworld();
            // Stone fills y 55..60. The piece's lowest foundation row, at relative y -3, lands on
            // world y 61, just above that stone.
            for (BlockPos pos : BlockPos.betweenClosed(0, 55, 0, 15, 60, 15)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);

            // Built at x 2 and z 3 with seed 3, the piece spans 9 by 5 by 9 blocks, from 2, 64, 3
            // to 10, 68, 11.
            CivilianFeatures.NTMLab1 lab = new CivilianFeatures.NTMLab1(RandomSource.create(3L), 2, 3);
            BoundingBox box = lab.getBoundingBox();
            assertEquals(new BoundingBox(2, 64, 3, 10, 68, 11), box);
            // The piece's whole box is passed as the area it may write into, so nothing in it gets
            // clipped.
            lab.postProcess(level, null, null, RandomSource.create(5L), box, new ChunkPos(0, 0), BlockPos.ZERO);

            // A floor row of smooth concrete over foundations down to the stone, an open room, the office
            // door and two windows, and a filing cabinet, each turned with the piece.
            for (int x = 0; x <= 8; x++) {
                assertEquals("hbm:concrete_smooth", id(level, lab.worldPos(x, 0, 0)));
                assertEquals("hbm:concrete_smooth", id(level, lab.worldPos(x, -3, 0)));
            }
            assertTrue(level.getBlockState(lab.worldPos(4, 1, 4)).isAir());
            assertEquals("hbm:door_office", id(level, lab.worldPos(4, 1, 0)));
            assertEquals("hbm:door_office", id(level, lab.worldPos(4, 2, 0)));
            assertEquals("hbm:reinforced_glass", id(level, lab.worldPos(0, 2, 4)));
            assertEquals("hbm:reinforced_glass", id(level, lab.worldPos(8, 2, 4)));
            assertEquals("hbm:filing_cabinet", id(level, lab.worldPos(1, 1, 4)));
            // 6, 69, 7 lies inside the box horizontally, one block above its top at y 68.
            assertTrue(level.getBlockState(new BlockPos(6, 69, 7)).isAir(), "the lab built above its box");

            // The piece is stored with the chunk under its type and comes back the same.
            StructurePieceSerializationContext context = new StructurePieceSerializationContext(access, null);
            // createTag writes the piece, and the registered type's load reads it back.
            StructurePiece loaded = NTMComponentStructures.NTM_LAB_1.get().load(context, lab.createTag(context));
            CivilianFeatures.NTMLab1 reloaded = assertInstanceOf(CivilianFeatures.NTMLab1.class, loaded);
            assertEquals(box, reloaded.getBoundingBox());
            // The orientation is kept, so worldPos maps relative positions to the same world
            // positions after the reload.
            assertEquals(lab.coordBaseMode, reloaded.coordBaseMode);
            assertEquals(lab.worldPos(4, 1, 0), reloaded.worldPos(4, 1, 0));
        }

        private static String id(ServerLevel level, BlockPos pos) {
            // Turns the block at a position into its registry id string, such as
            // hbm:concrete_smooth.
            return BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
        }
    }
}
