// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ItemStacks, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.jspecify.annotations.Nullable;

/**
 * Item stack helpers. "Carried" values are what a {@link CarriedBlock}'s block entity saved into its item's custom data,
 * under the block entity's own keys.
 */
public final class ItemStacks {
    private static final Codec<List<ItemStack>> ITEMS = ItemStack.OPTIONAL_CODEC.listOf();

    private ItemStacks() {}

    public static boolean sameItemAndData(ItemStack a, ItemStack b) { return ItemStack.isSameItemSameComponents(a, b); }

    public static int hashItemAndData(ItemStack stack) { return ItemStack.hashItemAndComponents(stack); }

    public static ItemStack copyWithCount(ItemStack stack, int count) { return stack.copyWithCount(count); }

    public static boolean matchesItemId(ItemStack stack, String id) { return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(id); }

    public static @Nullable Component customName(ItemStack stack) { return stack.get(DataComponents.CUSTOM_NAME); }

    public static void copyCustomName(ItemStack from, ItemStack to) {
        Component name = customName(from);
        if (name != null) to.set(DataComponents.CUSTOM_NAME, name);
    }

    public static Codec<Item> itemCodec() { return BuiltInRegistries.ITEM.byNameCodec(); }

    public static Codec<ItemStack> optionalCodec() { return ItemStack.OPTIONAL_CODEC; }

    public static void writeOptional(RegistryFriendlyByteBuf buf, ItemStack stack) { ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack); }

    public static ItemStack readOptional(RegistryFriendlyByteBuf buf) { return ItemStack.OPTIONAL_STREAM_CODEC.decode(buf); }

    public static FoodProperties food(int nutrition, float saturationModifier) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).build();
    }

    public static @Nullable FoodProperties foodProperties(ItemStack stack) { return stack.get(DataComponents.FOOD); }

    public static int foodNutrition(FoodProperties food) { return food.nutrition(); }

    public static float foodSaturationModifier(FoodProperties food) { return food.nutrition() == 0 ? 0F : food.saturation() / (food.nutrition() * 2F); }

    /** Whether the item deals attack damage of its own (a library sword); the stand-in host's items carry no attribute modifiers. */
    public static boolean hasAttackDamageModifier(ItemStack stack) {
        return stack.getItem() instanceof CompatSwordItem sword && sword.attackDamage != 0;
    }

    public static void onCraftedBy(ItemStack stack, Player player, int amount) { stack.getItem().onCraftedBy(stack, player); }

    /** A book and quill holding the pages; the stand-in host's books have no content component, so they are kept in its custom data. */
    public static ItemStack writableBook(List<String> pages) {
        ItemStack book = new ItemStack(Items.WRITABLE_BOOK);
        ListTag list = new ListTag();
        for (String page : pages) list.add(StringTag.valueOf(page));
        CustomData.update(DataComponents.CUSTOM_DATA, book, tag -> tag.put("pages", list));
        return book;
    }

    public static int carriedInt(ItemStack stack, String key) { return carried(stack).getIntOr(key, 0); }

    public static String carriedString(ItemStack stack, String key) { return carried(stack).getStringOr(key, ""); }

    public static boolean carriedBoolean(ItemStack stack, String key) { return carried(stack).getBooleanOr(key, false); }

    public static void setCarriedBoolean(ItemStack stack, String key, boolean value) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(key, value));
    }

    /** The carried stacks, padded with empty ones to size. */
    public static List<ItemStack> carriedItems(ItemStack stack, String key, int size) {
        List<ItemStack> items = new ArrayList<>(carried(stack).read(key, ITEMS).orElse(List.of()));
        while (items.size() < size) items.add(ItemStack.EMPTY);
        return items;
    }

    public static void setCarriedItems(ItemStack stack, String key, List<ItemStack> items) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.store(key, ITEMS, items));
    }

    private static CompoundTag carried(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }
}
