// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkAccess, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.blending.BlendingData;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class ChunkAccess implements BlockGetter, com.selnera.interfaces.injected.ChunkExtension {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final LevelChunkSection[] sections;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<BlockPos, net.minecraft.nbt.CompoundTag> pendingBlockEntities = new HashMap<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected volatile boolean unsaved;
    protected final Map<Heightmap.Types, Heightmap> heightmaps = new java.util.EnumMap<>(Heightmap.Types.class);
    protected final ChunkSkyLightSources skyLightSources;
    private final Map<Structure, StructureStart> structureStarts = new HashMap<>();
    private final Map<Structure, LongSet> structuresReferences = new HashMap<>();
    protected long inhabitedTime;

    public ChunkAccess(ChunkPos chunkPos, UpgradeData upgradeData, LevelHeightAccessor levelHeightAccessor,
            PalettedContainerFactory containerFactory, long inhabitedTime, LevelChunkSection @Nullable [] sections,
            @Nullable BlendingData blendingData) {
        // The upgradeData and blendingData arguments are dropped in this stub, while Minecraft's
        // ChunkAccess keeps both for later reads.
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
        this.inhabitedTime = inhabitedTime;
        this.sections = new LevelChunkSection[levelHeightAccessor.getSectionsCount()];
        for (int i = 0; i < this.sections.length; i++) {
            this.sections[i] = sections != null && i < sections.length && sections[i] != null ? sections[i] : new LevelChunkSection(containerFactory);
        }
        this.skyLightSources = new ChunkSkyLightSources(levelHeightAccessor);
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t)); }

    public void setHeightmap(Heightmap.Types type, Heightmap heightmap) { heightmaps.put(type, heightmap); }

    public ChunkSkyLightSources getSkyLightSources() { return skyLightSources; }

    public void initializeLightSources() { skyLightSources.fillFrom(this); }

    public @Nullable StructureStart getStartForStructure(Structure structure) { return structureStarts.get(structure); }

    public void setStartForStructure(Structure structure, StructureStart start) {
        structureStarts.put(structure, start);
        markUnsaved();
    }

    public Map<Structure, StructureStart> getAllStarts() { return java.util.Collections.unmodifiableMap(structureStarts); }

    public LongSet getReferencesForStructure(Structure structure) { return structuresReferences.getOrDefault(structure, LongSets.EMPTY_SET); }

    public void addReferenceForStructure(Structure structure, long reference) {
        structuresReferences.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(reference);
        markUnsaved();
    }

    public Map<Structure, LongSet> getAllReferences() { return java.util.Collections.unmodifiableMap(structuresReferences); }

    public ChunkPos getPos() { return chunkPos; }

    public LevelChunkSection[] getSections() { return sections; }

    public LevelChunkSection getSection(int index) { return sections[index]; }

    @Override public int getMinY() { return levelHeightAccessor.getMinY(); }

    @Override public int getHeight() { return levelHeightAccessor.getHeight(); }

    public abstract ChunkStatus getPersistedStatus();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) return Blocks.VOID_AIR.defaultBlockState();
        return sections[getSectionIndex(y)].getBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public abstract @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags);

    public abstract void setBlockEntity(BlockEntity blockEntity);

    public abstract void removeBlockEntity(BlockPos pos);

    /**
     * Lists only loaded block entities; Minecraft also includes the positions of pending block
     * entity tags.
     */
    public Set<BlockPos> getBlockEntitiesPos() { return Set.copyOf(blockEntities.keySet()); }

    /**
     * Scans blocks from the top on every call and never reads the stored heightmaps, so a
     * heightmap passed to setHeightmap has no effect on the result, unlike Minecraft, which reads
     * the heightmap; the value still matches, for example a highest matching block at y 70 gives
     * 70 and a column with none gives getMinY() - 1.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) {
            pos.set(chunkPos.getBlockX(x & 15), y, chunkPos.getBlockZ(z & 15));
            if (type.isOpaque().test(getBlockState(pos))) return y;
        }
        return getMinY() - 1;
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        int sectionY = Math.max(getMinSectionY(), Math.min(getMaxSectionY(), quartY >> 2));
        return sections[getSectionIndexFromSectionY(sectionY)].getNoiseBiome(quartX & 3, quartY & 3, quartZ & 3);
    }

    public void markUnsaved() { unsaved = true; }

    public boolean isUnsaved() { return unsaved; }

    public boolean tryMarkSaved() {
        boolean was = unsaved;
        unsaved = false;
        return was;
    }

    public long getInhabitedTime() { return inhabitedTime; }

    public void setInhabitedTime(long inhabitedTime) { this.inhabitedTime = inhabitedTime; }

    // NeoForge data attachments.

    @SuppressWarnings("unchecked")
    public <T> @Nullable T setData(AttachmentType<T> type, T data) {
        markUnsaved();
        return (T) attachments.put(type, data);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getExistingDataOrNull(AttachmentType<T> type) { return (T) attachments.get(type); }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    // The loaders' compile-time interface injection (ChunkExtension); the mod's mixin replaces these at run time.
    public long hbm$falloutAppliedThrough() { throw new AbstractMethodError("ChunkAccess.hbm$falloutAppliedThrough: supplied by the mod's mixin"); }
    public void hbm$setFalloutAppliedThrough(long through) { throw new AbstractMethodError("ChunkAccess.hbm$setFalloutAppliedThrough: supplied by the mod's mixin"); }
    public com.selnera.explosion.FalloutReplay hbm$falloutReplay() { throw new AbstractMethodError("ChunkAccess.hbm$falloutReplay: supplied by the mod's mixin"); }
    public void hbm$setFalloutReplay(com.selnera.explosion.FalloutReplay replay) { throw new AbstractMethodError("ChunkAccess.hbm$setFalloutReplay: supplied by the mod's mixin"); }
    public byte[] hbm$getRadiation() { throw new AbstractMethodError("ChunkAccess.hbm$getRadiation: supplied by the mod's mixin"); }
    public void hbm$setRadiation(byte[] radiation) { throw new AbstractMethodError("ChunkAccess.hbm$setRadiation: supplied by the mod's mixin"); }
    public long[] hbm$coreIndex() { throw new AbstractMethodError("ChunkAccess.hbm$coreIndex: supplied by the mod's mixin"); }
    public int hbm$coreIndexSize() { throw new AbstractMethodError("ChunkAccess.hbm$coreIndexSize: supplied by the mod's mixin"); }
    public void hbm$setCoreIndex(long[] index, int size) { throw new AbstractMethodError("ChunkAccess.hbm$setCoreIndex: supplied by the mod's mixin"); }
    public long[] hbm$pendingFallerPositions() { throw new AbstractMethodError("ChunkAccess.hbm$pendingFallerPositions: supplied by the mod's mixin"); }
    public net.minecraft.world.level.block.state.BlockState[] hbm$pendingFallerStates() { throw new AbstractMethodError("ChunkAccess.hbm$pendingFallerStates: supplied by the mod's mixin"); }
    public int hbm$pendingFallerSize() { throw new AbstractMethodError("ChunkAccess.hbm$pendingFallerSize: supplied by the mod's mixin"); }
    public void hbm$setPendingFallers(long[] positions, net.minecraft.world.level.block.state.BlockState[] states, int size) { throw new AbstractMethodError("ChunkAccess.hbm$setPendingFallers: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<String> hbm$ductFluids() { throw new AbstractMethodError("ChunkAccess.hbm$ductFluids: supplied by the mod's mixin"); }
    public void hbm$setDuctFluids(it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<String> fluids) { throw new AbstractMethodError("ChunkAccess.hbm$setDuctFluids: supplied by the mod's mixin"); }
}
