// Stand-in for Minecraft: net.minecraft.server.packs.resources.MultiPackResourceManager, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/** A resource manager over a list of packs of one type, the last one winning. */
public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    private final PackType type;
    private final List<PackResources> packs;

    /**
     * Pack metadata is never read, so a pack's filter section hides no files of the packs below
     * it, unlike Minecraft's manager, where it does.
     */
    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> namespaces = new TreeSet<>();
        packs.forEach(p -> namespaces.addAll(p.getNamespaces(type)));
        return namespaces;
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<java.io.InputStream> stream = packs.get(i).getResource(type, id);
            if (stream != null) return Optional.of(new Resource(packs.get(i), stream));
        }
        return Optional.empty();
    }

    @Override
    public List<Resource> getResourceStack(Identifier id) {
        List<Resource> stack = new ArrayList<>();
        for (PackResources pack : packs) {
            IoSupplier<java.io.InputStream> stream = pack.getResource(type, id);
            if (stream != null) stack.add(new Resource(pack, stream));
        }
        return stack;
    }

    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> out = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(type)) {
                pack.listResources(type, namespace, path, (id, stream) -> { if (filter.test(id)) out.put(id, new Resource(pack, stream)); });
            }
        }
        return out;
    }

    @Override
    public Map<Identifier, List<Resource>> listResourceStacks(String path, Predicate<Identifier> filter) {
        Map<Identifier, List<Resource>> out = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(type)) {
                pack.listResources(type, namespace, path, (id, stream) -> {
                    if (filter.test(id)) out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(pack, stream));
                });
            }
        }
        return out;
    }

    @Override
    public Stream<PackResources> listPacks() { return packs.stream(); }

    @Override
    public void close() { packs.forEach(PackResources::close); }
}
