// Stand-in for Minecraft: net.minecraft.core.MappedRegistry, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry kept in maps: entries get ids in the order they are registered. */
public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<Identifier, Holder.Reference<T>> byLocation = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> intrusiveHolders = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /** The holder an entry carries from its construction (items, blocks, …), keyed once registered. */
    public Holder.Reference<T> createIntrusiveHolder(T value) { return intrusiveHolders.computeIfAbsent(value, Holder.Reference::createIntrusive); }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // Registration is always open here; the game's MappedRegistry throws once the registry is
        // frozen.
        if (byKey.containsKey(entryKey)) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key);
        Holder.Reference<T> holder = intrusiveHolders.remove(value);
        // A value with no intrusive holder gets a stand-alone holder here; the game throws for
        // such a value in registries that use intrusive holders.
        if (holder == null) holder = Holder.Reference.createStandAlone(entryKey);
        holder.bindKey(entryKey);
        holder.bindValue(value);
        toId.put(value, byId.size());
        byId.add(holder);
        byKey.put(entryKey, holder);
        byLocation.put(entryKey.identifier(), holder);
        byValue.put(value, holder);
        // A registered block item becomes its block's item, as the game's item registration does.
        if (value instanceof net.minecraft.world.item.BlockItem item) item.registerBlocks(net.minecraft.world.item.Item.BY_BLOCK, item);
        return holder;
    }

    /** Sets the contents of tags (as loaded from data); each entry learns the tags it is in. */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tagContents) {
        Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
        byKey.values().forEach(h -> perHolder.put(h, new ArrayList<>()));
        tagContents.forEach((tag, holders) -> {
            getOrCreateTag(tag).bind(holders);
            for (Holder<T> h : holders) if (h instanceof Holder.Reference<T> ref && perHolder.containsKey(ref)) perHolder.get(ref).add(tag);
        });
        perHolder.forEach(Holder.Reference::bindTags);
    }

    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return tags.computeIfAbsent(tag, HolderSet.Named::new); }

    @Override public boolean isEmpty() { return byKey.isEmpty(); }

    @Override public Identifier getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? null : h.key().identifier(); }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

    @Override public int getId(T value) { return toId.getOrDefault(value, -1); }

    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }

    @Override public int size() { return byKey.size(); }

    @Override public T getValue(ResourceKey<T> entryKey) { Holder.Reference<T> h = byKey.get(entryKey); return h == null ? null : h.value(); }

    @Override public T getValue(Identifier id) { Holder.Reference<T> h = byLocation.get(id); return h == null ? null : h.value(); }

    @Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byLocation.get(id)); }

    @Override public Optional<Holder.Reference<T>> get(int id) { return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty(); }

    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) { return Optional.ofNullable(byKey.get(entryKey)); }

    @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override public Set<Identifier> keySet() { return Set.copyOf(byLocation.keySet()); }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byKey.entrySet().stream().map(e -> Map.entry(e.getKey(), e.getValue().value())).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    @Override public Set<ResourceKey<T>> registryKeySet() { return Set.copyOf(byKey.keySet()); }

    @Override public boolean containsKey(Identifier id) { return byLocation.containsKey(id); }

    @Override public boolean containsKey(ResourceKey<T> entryKey) { return byKey.containsKey(entryKey); }

    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h : Holder.direct(value); }

    @Override public Stream<HolderSet.Named<T>> getTags() { return tags.values().stream(); }

    @Override public Stream<Holder.Reference<T>> listElements() { return byId.stream(); }

    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }

    @Override public String toString() { return "Registry[" + key + " (" + size() + ")]"; }

    protected Collection<Holder.Reference<T>> holders() { return byId; }
}
