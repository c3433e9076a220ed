// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ComponentShapedRecipe, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** A shaped recipe of component ingredients; with copy_from, the result takes over the components of the stack under that key. */
public final class ComponentShapedRecipe implements CraftingRecipe {
    public static final MapCodec<ComponentShapedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
            Codec.unboundedMap(Codec.STRING, ComponentIngredient.CODEC).fieldOf("key").forGetter(r -> r.key),
            ItemStackSpec.CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.STRING.optionalFieldOf("copy_from").forGetter(r -> r.copyFrom)
    ).apply(i, ComponentShapedRecipe::new));
    public static final RecipeSerializer<ComponentShapedRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec()));

    private final List<String> pattern;
    private final Map<String, ComponentIngredient> key;
    private final ItemStackSpec result;
    private final Optional<String> copyFrom;

    private ComponentShapedRecipe(List<String> pattern, Map<String, ComponentIngredient> key, ItemStackSpec result, Optional<String> copyFrom) {
        this.pattern = List.copyOf(pattern);
        this.key = Map.copyOf(key);
        this.result = result;
        this.copyFrom = copyFrom;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) { return offset(input) != null; }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack out = result.create();
        int[] at = offset(input);
        if (at == null || copyFrom.isEmpty()) return out;
        for (int y = 0; y < pattern.size(); y++) {
            for (int x = 0; x < pattern.get(y).length(); x++) {
                if (String.valueOf(pattern.get(y).charAt(x)).equals(copyFrom.get())) {
                    out.applyComponents(input.getItem(at[0] + x, at[1] + y).getComponentsPatch());
                    out.applyComponents(result.components());
                    return out;
                }
            }
        }
        return out;
    }

    /** Where the pattern lies in the grid, or null when it fits nowhere. */
    private int[] offset(CraftingInput input) {
        int width = pattern.stream().mapToInt(String::length).max().orElse(0);
        for (int ox = 0; ox + width <= input.width(); ox++) {
            for (int oy = 0; oy + pattern.size() <= input.height(); oy++) {
                if (fits(input, ox, oy, width)) return new int[]{ox, oy};
            }
        }
        return null;
    }

    private boolean fits(CraftingInput input, int ox, int oy, int width) {
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                int px = x - ox;
                int py = y - oy;
                char c = py >= 0 && py < pattern.size() && px >= 0 && px < pattern.get(py).length() ? pattern.get(py).charAt(px) : ' ';
                ItemStack stack = input.getItem(x, y);
                ComponentIngredient ingredient = key.get(String.valueOf(c));
                if (ingredient == null ? !stack.isEmpty() : !ingredient.test(stack)) return false;
            }
        }
        return true;
    }

    @Override
    public RecipeSerializer<ComponentShapedRecipe> getSerializer() { return SERIALIZER; }

    @Override
    public CraftingBookCategory category() { return CraftingBookCategory.MISC; }

    @Override
    public PlacementInfo placementInfo() { return PlacementInfo.NOT_PLACEABLE; }
}
