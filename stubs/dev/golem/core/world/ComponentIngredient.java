// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ComponentIngredient, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An ingredient that matches an item, a tag or one of several items, and may require or forbid data components;
 * it may leave a remainder item or stay in the grid one durability point worn. Read from the json the dejson
 * Crafting builders write: {"item"|"tag"|"items"|"fluid", "components", "without", "remainder", "degrade"}.
 */
public final class ComponentIngredient implements Predicate<ItemStack> {
    /** Any json value as is. */
    static final Codec<JsonElement> JSON = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(JsonElement input, DynamicOps<T> ops, T prefix) { return DataResult.success(JsonOps.INSTANCE.convertTo(ops, input)); }

        @Override
        public <T> DataResult<Pair<JsonElement, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.success(Pair.of(ops.convertTo(JsonOps.INSTANCE, input), ops.empty()));
        }
    };
    public static final Codec<ComponentIngredient> CODEC = JSON.comapFlatMap(ComponentIngredient::read, i -> i.json);

    private final JsonObject json;
    private final Predicate<ItemStack> base;
    private final DataComponentPatch required;
    private final List<DataComponentType<?>> without;

    private ComponentIngredient(JsonObject json, Predicate<ItemStack> base, DataComponentPatch required, List<DataComponentType<?>> without) {
        this.json = json;
        this.base = base;
        this.required = required;
        this.without = without;
    }

    /** "#ns:tag" or an item id. */
    public static ComponentIngredient of(String itemOrTag) { return read(new JsonPrimitive(itemOrTag)).getOrThrow(); }

    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty() || !base.test(stack)) return false;
        for (var e : required.entrySet()) {
            if (e.getValue().isPresent() ? !Objects.equals(stack.get(e.getKey()), e.getValue().get()) : stack.has(e.getKey())) return false;
        }
        for (DataComponentType<?> type : without) if (stack.has(type)) return false;
        return true;
    }

    /** What stays in the grid of the stack used up: the remainder, the worn tool, or the item's own remainder. */
    ItemStack remainder(ItemStack used) {
        if (json.has("remainder")) return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(json.get("remainder").getAsString())));
        if (json.has("degrade") && json.get("degrade").getAsBoolean() && used.isDamageableItem()) {
            ItemStack worn = used.copyWithCount(1);
            worn.setDamageValue(worn.getDamageValue() + 1);
            return worn.getDamageValue() >= worn.getMaxDamage() ? ItemStack.EMPTY : worn;
        }
        return used.getCraftingRemainder();
    }

    static DataResult<ComponentIngredient> read(JsonElement element) {
        JsonObject json;
        if (element.isJsonPrimitive()) {
            String id = element.getAsString();
            json = new JsonObject();
            json.addProperty(id.startsWith("#") ? "tag" : "item", id.startsWith("#") ? id.substring(1) : id);
        } else if (element.isJsonObject()) {
            json = element.getAsJsonObject();
        } else {
            return DataResult.error(() -> "not an ingredient: " + element);
        }
        Predicate<ItemStack> base;
        if (json.has("item")) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(json.get("item").getAsString()));
            base = s -> s.is(item);
        } else if (json.has("tag")) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(json.get("tag").getAsString()));
            base = s -> s.is(tag);
        } else if (json.has("items")) {
            List<Item> items = new ArrayList<>();
            for (JsonElement id : json.getAsJsonArray("items")) items.add(BuiltInRegistries.ITEM.getValue(Identifier.parse(id.getAsString())));
            base = s -> items.contains(s.getItem());
        } else if (json.has("fluid")) {
            // Fluids are named by the mod's own names; the library has no container lookup for them, so none matches.
            base = s -> false;
        } else {
            return DataResult.error(() -> "an ingredient needs item, tag, items or fluid: " + json);
        }
        DataComponentPatch required = DataComponentPatch.EMPTY;
        if (json.has("components")) {
            Optional<DataComponentPatch> patch = DataComponentPatch.CODEC.parse(JsonOps.INSTANCE, json.get("components")).result();
            if (patch.isEmpty()) return DataResult.error(() -> "unreadable components in " + json);
            required = patch.get();
        }
        List<DataComponentType<?>> without = new ArrayList<>();
        for (JsonElement id : json.has("without") ? json.getAsJsonArray("without") : new JsonArray()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id.getAsString()));
            if (type != null) without.add(type);
        }
        return DataResult.success(new ComponentIngredient(json, base, required, without));
    }
}
