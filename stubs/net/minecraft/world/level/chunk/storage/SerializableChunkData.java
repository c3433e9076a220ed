// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.SerializableChunkData, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.UpgradeData;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.chunk.status.ChunkType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A chunk as it is saved. Sections keep their block states as a palette of states and one
 * palette index per block; biomes are not saved.
 */
public record SerializableChunkData(PalettedContainerFactory containerFactory, ChunkPos chunkPos, int minSectionY, long inhabitedTime,
        ChunkStatus chunkStatus, Map<Heightmap.Types, long[]> heightmaps, List<SectionData> sectionData, List<CompoundTag> blockEntities) implements com.selnera.interfaces.injected.ChunkExtension {

    public record SectionData(int y, @Nullable LevelChunkSection chunkSection, @Nullable DataLayer blockLight, @Nullable DataLayer skyLight) {}

    public static SerializableChunkData copyOf(ServerLevel level, ChunkAccess chunk) {
        List<SectionData> sections = new ArrayList<>();
        for (int i = 0; i < chunk.getSectionsCount(); i++) {
            // Light layers are always left null here, and write() saves none, whereas the game's
            // copyOf and write carry each section's block and sky light.
            sections.add(new SectionData(chunk.getSectionYFromSectionIndex(i), chunk.getSection(i).copy(), null, null));
        }
        Map<Heightmap.Types, long[]> heightmaps = new EnumMap<>(Heightmap.Types.class);
        for (Heightmap.Types type : Heightmap.Types.values()) heightmaps.put(type, chunk.getOrCreateHeightmapUnprimed(type).getRawData().clone());
        List<CompoundTag> blockEntities = new ArrayList<>();
        for (BlockPos pos : chunk.getBlockEntitiesPos()) {
            BlockEntity be = chunk.getBlockEntity(pos);
            if (be != null) blockEntities.add(be.saveWithFullMetadata(level.registryAccess()));
        }
        PalettedContainerFactory factory = new PalettedContainerFactory(Blocks.AIR.defaultBlockState(), chunk.getSection(0).getNoiseBiome(0, 0, 0));
        return new SerializableChunkData(factory, chunk.getPos(), chunk.getMinSectionY(),
                chunk.getInhabitedTime(), chunk.getPersistedStatus(), heightmaps, sections, blockEntities);
    }

    public static @Nullable SerializableChunkData parse(LevelHeightAccessor level, PalettedContainerFactory containerFactory, CompoundTag tag) {
        if (!tag.contains("Status")) return null;
        ChunkPos pos = new ChunkPos(tag.getIntOr("xPos", 0), tag.getIntOr("zPos", 0));
        String statusName = tag.getStringOr("Status", "empty");
        ChunkStatus status = ChunkStatus.EMPTY;
        for (ChunkStatus s : ChunkStatus.getStatusList()) if (s.getName().equals(statusName)) status = s;
        Map<Heightmap.Types, long[]> heightmaps = new EnumMap<>(Heightmap.Types.class);
        CompoundTag heights = tag.getCompoundOrEmpty("Heightmaps");
        for (Heightmap.Types type : Heightmap.Types.values()) heights.getLongArray(type.getSerializationKey()).ifPresent(a -> heightmaps.put(type, a));
        List<SectionData> sections = new ArrayList<>();
        for (Tag t : tag.getListOrEmpty("sections")) {
            if (!(t instanceof CompoundTag sectionTag)) continue;
            LevelChunkSection section = new LevelChunkSection(containerFactory);
            CompoundTag states = sectionTag.getCompoundOrEmpty("block_states");
            List<BlockState> palette = new ArrayList<>();
            for (Tag entry : states.getListOrEmpty("palette")) {
                palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, entry).result().orElse(Blocks.AIR.defaultBlockState()));
            }
            // Indices are read as one int per block, while the game packs palette indices into a
            // long array, so block states in sections saved by the game are not read by this stub.
            int[] data = states.getIntArray("data").orElse(new int[0]);
            for (int i = 0; i < data.length && i < LevelChunkSection.SECTION_SIZE; i++) {
                if (data[i] >= 0 && data[i] < palette.size()) section.setBlockState(i & 15, i >> 8 & 15, i >> 4 & 15, palette.get(data[i]));
            }
            sections.add(new SectionData(sectionTag.getIntOr("Y", 0), section, null, null));
        }
        List<CompoundTag> blockEntities = new ArrayList<>();
        for (Tag t : tag.getListOrEmpty("block_entities")) if (t instanceof CompoundTag be) blockEntities.add(be);
        return new SerializableChunkData(containerFactory, pos, tag.getIntOr("yPos", level.getMinSectionY()), tag.getLongOr("InhabitedTime", 0L),
                status, heightmaps, sections, blockEntities);
    }

    /**
     * poiManager and regionInfo are ignored here, and the saved heightmaps are never put on the
     * chunk, whereas the game's read uses all three.
     */
    public ProtoChunk read(ServerLevel level, PoiManager poiManager, RegionStorageInfo regionInfo, ChunkPos pos) {
        LevelChunkSection[] sections = new LevelChunkSection[level.getSectionsCount()];
        for (SectionData data : sectionData) {
            int index = level.getSectionIndexFromSectionY(data.y());
            if (index >= 0 && index < sections.length && data.chunkSection() != null) sections[index] = data.chunkSection();
        }
        ProtoChunk proto = new ProtoChunk(pos, UpgradeData.EMPTY, sections, level, containerFactory, null);
        proto.setInhabitedTime(inhabitedTime);
        if (chunkStatus.getChunkType() == ChunkType.LEVELCHUNK) {
            LevelChunk chunk = new LevelChunk(level, proto, loaded -> addBlockEntities(level, loaded));
            return new ImposterProtoChunk(chunk, true);
        }
        proto.setPersistedStatus(chunkStatus);
        addBlockEntities(level, proto);
        return proto;
    }

    private void addBlockEntities(ServerLevel level, ChunkAccess chunk) {
        for (CompoundTag tag : blockEntities) {
            BlockPos pos = new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0));
            BlockEntity be = BlockEntity.loadStatic(pos, chunk.getBlockState(pos), tag, level.registryAccess());
            if (be != null) chunk.setBlockEntity(be);
        }
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("xPos", chunkPos.x());
        tag.putInt("yPos", minSectionY);
        tag.putInt("zPos", chunkPos.z());
        tag.putLong("InhabitedTime", inhabitedTime);
        tag.putString("Status", chunkStatus.getName());
        ListTag sections = new ListTag();
        for (SectionData data : sectionData) {
            if (data.chunkSection() == null) continue;
            CompoundTag sectionTag = new CompoundTag();
            sectionTag.putByte("Y", (byte) data.y());
            List<BlockState> palette = new ArrayList<>();
            int[] indices = new int[LevelChunkSection.SECTION_SIZE];
            for (int i = 0; i < indices.length; i++) {
                BlockState state = data.chunkSection().getBlockState(i & 15, i >> 8 & 15, i >> 4 & 15);
                int id = palette.indexOf(state);
                if (id < 0) {
                    id = palette.size();
                    palette.add(state);
                }
                indices[i] = id;
            }
            ListTag paletteTag = new ListTag();
            for (BlockState state : palette) BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).result().ifPresent(paletteTag::add);
            CompoundTag states = new CompoundTag();
            states.put("palette", paletteTag);
            // All 4096 indices are always written as plain ints, while the game packs them into a
            // long array of as few bits as the palette needs and leaves data out when the palette
            // has one entry.
            states.putIntArray("data", indices);
            sectionTag.put("block_states", states);
            sections.add(sectionTag);
        }
        tag.put("sections", sections);
        CompoundTag heights = new CompoundTag();
        heightmaps.forEach((type, data) -> heights.putLongArray(type.getSerializationKey(), data));
        tag.put("Heightmaps", heights);
        ListTag blockEntityList = new ListTag();
        blockEntityList.addAll(blockEntities);
        tag.put("block_entities", blockEntityList);
        return tag;
    }

    // The loaders' compile-time interface injection (ChunkExtension); the mod's mixin replaces these at run time.
    public long hbm$falloutAppliedThrough() { throw new AbstractMethodError("SerializableChunkData.hbm$falloutAppliedThrough: supplied by the mod's mixin"); }
    public void hbm$setFalloutAppliedThrough(long through) { throw new AbstractMethodError("SerializableChunkData.hbm$setFalloutAppliedThrough: supplied by the mod's mixin"); }
    public com.selnera.explosion.FalloutReplay hbm$falloutReplay() { throw new AbstractMethodError("SerializableChunkData.hbm$falloutReplay: supplied by the mod's mixin"); }
    public void hbm$setFalloutReplay(com.selnera.explosion.FalloutReplay replay) { throw new AbstractMethodError("SerializableChunkData.hbm$setFalloutReplay: supplied by the mod's mixin"); }
    public byte[] hbm$getRadiation() { throw new AbstractMethodError("SerializableChunkData.hbm$getRadiation: supplied by the mod's mixin"); }
    public void hbm$setRadiation(byte[] radiation) { throw new AbstractMethodError("SerializableChunkData.hbm$setRadiation: supplied by the mod's mixin"); }
    public long[] hbm$coreIndex() { throw new AbstractMethodError("SerializableChunkData.hbm$coreIndex: supplied by the mod's mixin"); }
    public int hbm$coreIndexSize() { throw new AbstractMethodError("SerializableChunkData.hbm$coreIndexSize: supplied by the mod's mixin"); }
    public void hbm$setCoreIndex(long[] index, int size) { throw new AbstractMethodError("SerializableChunkData.hbm$setCoreIndex: supplied by the mod's mixin"); }
    public long[] hbm$pendingFallerPositions() { throw new AbstractMethodError("SerializableChunkData.hbm$pendingFallerPositions: supplied by the mod's mixin"); }
    public net.minecraft.world.level.block.state.BlockState[] hbm$pendingFallerStates() { throw new AbstractMethodError("SerializableChunkData.hbm$pendingFallerStates: supplied by the mod's mixin"); }
    public int hbm$pendingFallerSize() { throw new AbstractMethodError("SerializableChunkData.hbm$pendingFallerSize: supplied by the mod's mixin"); }
    public void hbm$setPendingFallers(long[] positions, net.minecraft.world.level.block.state.BlockState[] states, int size) { throw new AbstractMethodError("SerializableChunkData.hbm$setPendingFallers: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<String> hbm$ductFluids() { throw new AbstractMethodError("SerializableChunkData.hbm$ductFluids: supplied by the mod's mixin"); }
    public void hbm$setDuctFluids(it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<String> fluids) { throw new AbstractMethodError("SerializableChunkData.hbm$setDuctFluids: supplied by the mod's mixin"); }
}
