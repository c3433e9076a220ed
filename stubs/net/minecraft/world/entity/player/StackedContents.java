// Stand-in for Minecraft: net.minecraft.world.entity.player.StackedContents, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import org.jspecify.annotations.Nullable;

/** Counted items, and a one-to-one matching of ingredients to them. */
public class StackedContents<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Integer> amounts = new ArrayList<>();

    public void account(T item, int count) {
        int i = items.indexOf(item);
        if (i >= 0) amounts.set(i, amounts.get(i) + count);
        else { items.add(item); amounts.add(count); }
    }

    public void clear() { items.clear(); amounts.clear(); }

    /** True if every ingredient, {@code repetitions} times over, gets its own counted item; {@code output} then gets them in ingredient order. */
    public boolean tryPick(List<? extends IngredientInfo<T>> ingredients, int repetitions, @Nullable Output<T> output) {
        int n = ingredients.size();
        int[] left = amounts.stream().mapToInt(a -> a).toArray();
        int[] match = new int[n];
        for (int rep = 0; rep < repetitions; rep++) {
            int[] assigned = new int[n];
            java.util.Arrays.fill(assigned, -1);
            int[] used = new int[items.size()];
            for (int ing = 0; ing < n; ing++) if (!augment(ing, ingredients, assigned, used, left, new boolean[items.size()])) return false;
            for (int i = 0; i < items.size(); i++) left[i] -= used[i];
            if (rep == 0) match = assigned;
        }
        if (output != null) for (int ing = 0; ing < n; ing++) output.accept(items.get(match[ing]));
        return true;
    }

    private boolean augment(int ing, List<? extends IngredientInfo<T>> ingredients, int[] assigned, int[] used, int[] left, boolean[] seen) {
        for (int i = 0; i < items.size(); i++) {
            if (seen[i] || !ingredients.get(ing).acceptsItem(items.get(i))) continue;
            seen[i] = true;
            if (used[i] < left[i]) { assigned[ing] = i; used[i]++; return true; }
            for (int other = 0; other < assigned.length; other++) {
                if (assigned[other] != i) continue;
                assigned[other] = -1;
                used[i]--;
                if (augment(other, ingredients, assigned, used, left, seen)) { assigned[ing] = i; used[i]++; return true; }
                assigned[other] = i;
                used[i]++;
            }
        }
        return false;
    }

    @FunctionalInterface
    public interface IngredientInfo<T> {
        boolean acceptsItem(T item);
    }

    @FunctionalInterface
    public interface Output<T> {
        void accept(T item);
    }
}
