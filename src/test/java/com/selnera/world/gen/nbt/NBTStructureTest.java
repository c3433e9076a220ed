/*
 * Checks that a 1.7-format block template is read from a file and built correctly. The probe
 * builds the template as NBT in memory: a size, a palette of entries that carry a legacy meta
 * property, and blocks that point into that palette by index. It writes the template to a
 * compressed file in a temporary directory, has NBTStructure read and build it at 0, 64, 0, and
 * checks both halves of the plant by registry id.
 */
package com.selnera.world.gen.nbt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** 1.7 block templates read from their file and built into a server level. */
class NBTStructureTest {
    @Test
    void aLegacyTemplateBuildsItsBlocks() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = TestGame.start("hbm-nbt-structure").overworld();
            tallGrass(level);
        }

        /** A two-block tall grass (1.7 meta 2 below, the upper bit alone above) stands as tall grass in both halves. */
        private static void tallGrass(ServerLevel level) throws Exception {
            CompoundTag data = new CompoundTag();
            // One block wide, two tall and one deep.
            data.put("size", list(1, 2, 1));
            ListTag palette = new ListTag();
            palette.add(legacy("minecraft:double_plant", 2));
            palette.add(legacy("minecraft:double_plant", 8));
            data.put("palette", palette);
            ListTag blocks = new ListTag();
            // Palette entry 0 goes at y 0 and entry 1 at y 1, both at x 0, z 0.
            blocks.add(block(0, 0));
            blocks.add(block(1, 1));
            data.put("blocks", blocks);
            Path file = Files.createTempDirectory("hbm-template").resolve("tall_grass.nbt");
            // Written compressed, in the standard structure file format.
            NbtIo.writeCompressed(data, file);

            new NBTStructure(file).build(level, 0, 64, 0, 0, false, false);
            assertEquals("minecraft:tall_grass", id(level, new BlockPos(0, 64, 0)));
            // The upper entry carries only meta 8, so this checks that the upper half is still
            // read as tall grass.
            assertEquals("minecraft:tall_grass", id(level, new BlockPos(0, 65, 0)), "the upper half");
        }

        /**
         * A palette entry that gives the block name and keeps the 1.7 meta as an int property.
         */
        private static CompoundTag legacy(String name, int meta) {
            CompoundTag properties = new CompoundTag();
            properties.putInt("meta", meta);
            CompoundTag entry = new CompoundTag();
            entry.putString("Name", name);
            entry.put("Properties", properties);
            return entry;
        }

        /**
         * A template block: a palette index plus an x, y, z position list, with x and z fixed at
         * 0.
         */
        private static CompoundTag block(int state, int y) {
            CompoundTag block = new CompoundTag();
            block.putInt("state", state);
            block.put("pos", list(0, y, 0));
            return block;
        }

        private static ListTag list(int... values) {
            ListTag list = new ListTag();
            for (int value : values) list.add(IntTag.valueOf(value));
            return list;
        }

        private static String id(ServerLevel level, BlockPos pos) {
            return BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
        }
    }
}
