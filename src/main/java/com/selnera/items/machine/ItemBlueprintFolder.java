package com.selnera.items.machine;

import com.selnera.inventory.recipes.loader.GenericRecipes;

import dev.golem.core.world.CompatItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A folder of blueprints: opened, it turns into blueprints of a random pool of its kind. The plain
 * folder holds the common pools, the discover folder the "discover." pools, the secret folder the
 * "secret." ones.
 */
public class ItemBlueprintFolder extends CompatItem {

    /** 0 plain, 1 discover, 2 secret. */
    public final int tier;

    public ItemBlueprintFolder(Properties properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    private boolean holds(String pool) {
        return switch (tier) {
            case 1 -> pool.startsWith("discover.");
            case 2 -> pool.startsWith("secret.");
            default -> !pool.startsWith("discover.") && !pool.startsWith("secret.") && !pool.startsWith("528.");
        };
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        List<String> pools = new ArrayList<>();
        for (String pool : GenericRecipes.blueprintPools.keySet()) if (holds(pool)) pools.add(pool);
        if (pools.isEmpty()) return InteractionResult.PASS;
        ItemStack folder = player.getItemInHand(hand);
        folder.shrink(1);
        ItemStack blueprints = ItemBlueprints.make(pools.get(level.getRandom().nextInt(pools.size())));
        if (!player.getInventory().add(blueprints)) player.drop(blueprints, false);
        return InteractionResult.SUCCESS;
    }
}
