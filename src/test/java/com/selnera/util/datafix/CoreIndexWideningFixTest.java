package com.selnera.util.datafix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.selnera.blocks.multiblock.MultiblockCoreIndex;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/**
 * A chunk saved before v14, read and upgraded through the host's region storage: its 22-bit core
 * index row is widened, and the shared cell it names is rebuilt from the core in the next chunk.
 */
class CoreIndexWideningFixTest {
    @Test
    void anOldChunkLoadsWithItsIndexWidenedAndItsSharedCellRebuilt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            SimpleRegionStorage storage = new SimpleRegionStorage(new RegionStorageInfo("old", Level.OVERWORLD, "chunk"), DataFixTypes.CHUNK);
            // The compact compressor's core at (-1, 63, 6) in chunk (-1, 0); one of its cells at
            // (0, 64, 5) in chunk (0, 0) is an old shared cell, as are the rest of its section.
            storage.write(new ChunkPos(-1, 0), chunk(-1, 3, state("hbm:machine_compressor_compact", "north", "false"))).join();
            CompoundTag old = chunk(0, 4, state("hbm:multiblock_cell_h5_r36", null, null));
            int key = 0 << 16 | 5 << 12 | 64 + 64;
            // Offset to the core: x -1 in 6 bits, y -1 in the next 10, z +1 in the next 6.
            long row = 0x3FL | 0x3FFL << 6 | 1L << 16 | (long) key << 39;
            old.putLongArray("hbm_core_index_22", new long[] {row});
            storage.write(new ChunkPos(0, 0), old).join();

            CompoundTag read = storage.read(new ChunkPos(0, 0)).join().orElseThrow();
            CompoundTag loaded = storage.upgradeChunkTag(read, -1, null, -1);

            assertEquals(HbmDataFixers.CURRENT, loaded.getIntOr(HbmDataFixers.VERSION_KEY, 0));
            assertFalse(loaded.contains("hbm_core_index_22"));
            assertFalse(loaded.contains(CellDataFixContext.OWNERS));
            assertArrayEquals(new long[] {MultiblockCoreIndex.pack(key, -1, -1, 1, 0)}, loaded.getLongArray("hbm_core_index").orElseThrow());
            CellChunk14 cells = new CellChunk14(loaded);
            assertEquals(state("hbm:machine_compressor_compact", "north", "true"), cells.state(0, 64, 5));
            assertEquals(CellChunk14.air(), cells.state(1, 64, 5), "an unindexed shared cell stayed");
        }

        private static CompoundTag chunk(int x, int sectionY, CompoundTag fill) {
            CompoundTag chunk = new CompoundTag();
            chunk.putInt("xPos", x);
            chunk.putInt("zPos", 0);
            chunk.putInt("yPos", -4);
            CompoundTag blockStates = new CompoundTag();
            ListTag palette = new ListTag();
            palette.add(fill);
            blockStates.put("palette", palette);
            CompoundTag section = new CompoundTag();
            section.putInt("Y", sectionY);
            section.put("block_states", blockStates);
            ListTag sections = new ListTag();
            sections.add(section);
            chunk.put("sections", sections);
            return chunk;
        }

        private static CompoundTag state(String name, String facing, String cell) {
            CompoundTag state = new CompoundTag();
            state.putString("Name", name);
            if (facing != null) {
                CompoundTag properties = new CompoundTag();
                properties.putString("cell", cell);
                properties.putString("facing", facing);
                state.put("Properties", properties);
            }
            return state;
        }
    }
}
