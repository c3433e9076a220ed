package com.selnera.items.gear;

import com.selnera.api.data.ArmorDataMaps;
import com.selnera.api.item.IGasMask;
import com.selnera.handler.ArmorUtil;
import com.selnera.items.HbmArmorMaterials;
import com.selnera.items.ModDataComponents;
import com.selnera.sound.ModSounds;
import com.selnera.util.ArmorRegistry;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Gas mask ({@link IGasMask}): blocks hazard classes not on its blacklist while
 * a filter item is stored in its {@code ModDataComponents.gasMaskFilter}. One filter
 * at a time - the filter wears down on its own durability and is discarded
 * when used up. Right-click with a filter in the other hand installs it (a
 * displaced filter goes to the inventory); shift-click pulls the filter out.
 * The tooltip comes from {@link ArmorUtil#addGasMaskInformation}.
 * @see ArmorRegistry
 * @see IGasMask
 */
public class ItemGasMask extends CompatArmorItem implements IGasMask {

    /** The hazard classes this mask never filters when the data names none for it. */
    private final List<ArmorRegistry.HazardClass> blacklist;

    public ItemGasMask(Item.Properties properties) {
        this(properties, List.of());
    }

    public ItemGasMask(Item.Properties properties, List<ArmorRegistry.HazardClass> blacklist) {
        super(HbmArmorMaterials.GAS_MASK, ArmorSlot.HELMET, properties);
        this.blacklist = blacklist;
    }

    @Override
    public List<ArmorRegistry.HazardClass> getBlacklist(ItemStack stack) {
        List<ArmorRegistry.HazardClass> mapped = ArmorDataMaps.gasMaskBlacklist(this);
        return mapped.isEmpty() ? blacklist : mapped;
    }

    @Override
    public ItemStack getFilter(ItemStack stack) {
        return ModDataComponents.gasMaskFilter(stack);
    }

    // any damageable item works as a filter
    @Override
    public boolean isFilterApplicable(ItemStack stack, ItemStack filter) {
        // An empty stack is never a filter; the filter's wear is tracked on its own damage bar.
        return !filter.isEmpty() && filter.isDamageableItem();
    }

    @Override
    public void installFilter(ItemStack stack, ItemStack filter) {
        if (isFilterApplicable(stack, filter)) {
            ModDataComponents.gasMaskFilter(stack, filter);
        }
    }

    /**
     * Returns the stored filter, possibly empty, and clears the component whether or not one was
     * present.
     */
    public ItemStack removeFilter(ItemStack stack) {
        ItemStack filter = getFilter(stack);
        ModDataComponents.removeGasMaskFilter(stack);
        return filter;
    }

    @Override
    public void damageFilter(ItemStack stack, int damage) {
        // Zero or negative damage is ignored, so a filter can never be repaired this way.
        if (damage <= 0) return;
        ItemStack filter = getFilter(stack);
        if (filter.isEmpty() || !filter.isDamageableItem()) return;

        // Remaining uses: max 100 with damage 95 leaves 5, so damage of 5 or more discards it.
        int left = filter.getMaxDamage() - filter.getDamageValue();
        if (damage >= left) {
            removeFilter(stack); // worn out - discarded, nothing returned
        } else {
            filter.setDamageValue(filter.getDamageValue() + damage);
            // Writes back the changed filter; installFilter repeats the damageable check, which
            // already passed above.
            installFilter(stack, filter); // re-store the damaged copy
        }
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        ArmorUtil.addGasMaskInformation(stack, tooltip);
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        ItemStack mask = player.getItemInHand(hand);
        // All changes happen on the server; the client only reports success.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (player.isShiftKeyDown()) {
            // shift-click pulls the filter out
            ItemStack filter = removeFilter(mask);
            // A filter that won't fit in the inventory is dropped rather than lost.
            if (!filter.isEmpty() && !player.getInventory().add(filter)) {
                player.drop(filter, false);
            }
            return InteractionResult.SUCCESS;
        }

        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack offered = player.getItemInHand(otherHand);
        // PASS when the other hand holds no usable filter, so other use handlers can still run.
        if (!isFilterApplicable(mask, offered)) return InteractionResult.PASS;

        // install from the other hand - a displaced filter goes to the inventory or is dropped
        ItemStack previous = getFilter(mask);
        installFilter(mask, offered);
        // Creative players keep the offered item; others spend one from the stack.
        if (!player.isCreative()) offered.shrink(1);
        if (!previous.isEmpty() && !player.getInventory().add(previous)) {
            player.drop(previous, false);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.GASMASK_SCREW.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return InteractionResult.SUCCESS;
    }
}
