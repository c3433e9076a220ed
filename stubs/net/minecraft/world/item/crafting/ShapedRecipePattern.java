// Stand-in for Minecraft: net.minecraft.world.item.crafting.ShapedRecipePattern, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public final class ShapedRecipePattern {
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = Data.MAP_CODEC.flatXmap(ShapedRecipePattern::unpack,
            pattern -> pattern.data.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Cannot encode unpacked recipe")));

    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> ingredients;
    private final Optional<Data> data;
    private final int ingredientCount;

    public ShapedRecipePattern(int width, int height, List<Optional<Ingredient>> ingredients, Optional<Data> data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.data = data;
        this.ingredientCount = (int) ingredients.stream().filter(Optional::isPresent).count();
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) { return of(key, List.of(pattern)); }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        return unpack(new Data(key, pattern)).getOrThrow();
    }

    /** Crops the rows to the cells that hold a symbol and looks each symbol up in the key. */
    private static DataResult<ShapedRecipePattern> unpack(Data data) {
        // This is looser than the game's check, which rejects all of these as invalid: here rows
        // may differ in length, with short ones padded with blanks; a pattern may have more than
        // three rows or columns; and key symbols the pattern never uses are accepted.
        List<String> rows = data.pattern();
        int left = Integer.MAX_VALUE, right = -1, top = Integer.MAX_VALUE, bottom = -1;
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y);
            for (int x = 0; x < row.length(); x++) {
                if (row.charAt(x) == ' ') continue;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        if (right < 0) return DataResult.error(() -> "Pattern is empty");
        int width = right - left + 1, height = bottom - top + 1;
        List<Optional<Ingredient>> ingredients = new ArrayList<>(width * height);
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                String row = rows.get(y);
                char symbol = x < row.length() ? row.charAt(x) : ' ';
                if (symbol == ' ') {
                    ingredients.add(Optional.empty());
                } else {
                    Ingredient ingredient = data.key().get(symbol);
                    if (ingredient == null) return DataResult.error(() -> "Pattern references symbol '" + symbol + "' but it's not defined in the key");
                    ingredients.add(Optional.of(ingredient));
                }
            }
        }
        return DataResult.success(new ShapedRecipePattern(width, height, ingredients, Optional.of(data)));
    }

    public boolean matches(CraftingInput input) {
        if (input.ingredientCount() != ingredientCount || input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> expected = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(x, y);
                if (expected.isPresent() ? !expected.get().test(stack) : !stack.isEmpty()) return false;
            }
        }
        return true;
    }

    public int width() { return width; }

    public int height() { return height; }

    public List<Optional<Ingredient>> ingredients() { return ingredients; }

    public record Data(Map<Character, Ingredient> key, List<String> pattern) {
        private static final Codec<Character> SYMBOL_CODEC = Codec.STRING.comapFlatMap(
                symbol -> symbol.length() == 1 && !" ".equals(symbol) ? DataResult.success(symbol.charAt(0))
                        : DataResult.error(() -> "Invalid key entry: '" + symbol + "'"),
                String::valueOf);
        public static final MapCodec<Data> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.unboundedMap(SYMBOL_CODEC, Ingredient.CODEC).fieldOf("key").forGetter(Data::key),
                Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
        ).apply(i, Data::new));
    }
}
