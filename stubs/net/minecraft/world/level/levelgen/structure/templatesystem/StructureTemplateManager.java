// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** Templates by id, read once from {@code data/<namespace>/structure/<path>.nbt} on the class path. */
public class StructureTemplateManager {
    private final Map<Identifier, Optional<StructureTemplate>> structureRepository = new HashMap<>();
    private final HolderGetter<Block> blockLookup;

    public StructureTemplateManager(HolderGetter<Block> blockLookup) { this.blockLookup = blockLookup; }

    public StructureTemplate getOrCreate(Identifier id) {
        Optional<StructureTemplate> existing = get(id);
        if (existing.isPresent()) return existing.get();
        StructureTemplate created = new StructureTemplate();
        structureRepository.put(id, Optional.of(created));
        return created;
    }

    public Optional<StructureTemplate> get(Identifier id) { return structureRepository.computeIfAbsent(id, this::load); }

    /**
     * Only the class path is searched, whereas Minecraft's manager also reads data packs and the
     * world's generated structures.
     */
    private Optional<StructureTemplate> load(Identifier id) {
        String path = "/data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate();
            template.load(blockLookup, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
            return Optional.of(template);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void remove(Identifier id) { structureRepository.remove(id); }
}
