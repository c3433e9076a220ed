// Stand-in for Minecraft: net.minecraft.world.item.crafting.Ingredient, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import org.jspecify.annotations.Nullable;

/**
 * Reads only plain item ids, "#" tags and item lists, and an empty list gives an ingredient that
 * matches nothing; the game's codec rejects an empty set and air, and NeoForge's codec also reads
 * and writes custom ingredients, which this stub cannot.
 */
public final class Ingredient implements StackedContents.IngredientInfo<Holder<Item>>, Predicate<ItemStack> {
    /** An item id, a "#"-prefixed item tag, or a list of item ids. */
    public static final Codec<Ingredient> CODEC = Codec.either(Codec.STRING, Item.CODEC.listOf()).flatXmap(
            entry -> entry.map(Ingredient::parse, items -> DataResult.success(new Ingredient(HolderSet.direct(items)))),
            Ingredient::write);
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final @Nullable HolderSet<Item> values;
    private final @Nullable ICustomIngredient customIngredient;

    private Ingredient(HolderSet<Item> values) {
        this.values = values;
        this.customIngredient = null;
    }

    public Ingredient(ICustomIngredient customIngredient) {
        this.values = null;
        this.customIngredient = customIngredient;
    }

    public static Ingredient of(HolderSet<Item> values) { return new Ingredient(values); }

    public static Ingredient of(ItemLike item) { return of(new ItemLike[] {item}); }

    public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items)); }

    public static Ingredient of(Stream<? extends ItemLike> items) {
        return new Ingredient(HolderSet.direct(items.map(item -> item.asItem().builtInRegistryHolder()).toList()));
    }

    private static DataResult<Ingredient> parse(String entry) {
        if (entry.startsWith("#")) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(entry.substring(1)));
            return DataResult.success(new Ingredient(((MappedRegistry<Item>) BuiltInRegistries.ITEM).getOrCreateTag(tag)));
        }
        return BuiltInRegistries.ITEM.get(Identifier.parse(entry))
                .map(item -> DataResult.success(new Ingredient(HolderSet.direct(item))))
                .orElseGet(() -> DataResult.error(() -> "Unknown item: " + entry));
    }

    private DataResult<Either<String, List<Holder<Item>>>> write() {
        if (values == null) return DataResult.error(() -> "A custom ingredient has no plain form");
        return DataResult.success(values.unwrapKey().<Either<String, List<Holder<Item>>>>map(tag -> Either.left("#" + tag.location()))
                .orElseGet(() -> values.size() == 1 ? Either.left(values.get(0).getRegisteredName()) : Either.right(values.contents())));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        return customIngredient != null ? customIngredient.test(stack) : values.contains(stack.typeHolder());
    }

    @Override
    public boolean acceptsItem(Holder<Item> item) {
        return customIngredient != null ? customIngredient.test(new ItemStack(item)) : values.contains(item);
    }

    public Stream<Holder<Item>> items() { return customIngredient != null ? customIngredient.items() : values.stream(); }

    /**
     * Here a tag is shown as a composite of its items, while the game shows it as a tag slot
     * display.
     */
    public SlotDisplay display() {
        return customIngredient != null ? customIngredient.display()
                : new SlotDisplay.Composite(items().map(item -> (SlotDisplay) new SlotDisplay.ItemSlotDisplay(item)).toList());
    }

    public @Nullable ICustomIngredient getCustomIngredient() { return customIngredient; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && Objects.equals(values, other.values) && Objects.equals(customIngredient, other.customIngredient);
    }

    @Override
    public int hashCode() { return Objects.hash(values, customIngredient); }
}
