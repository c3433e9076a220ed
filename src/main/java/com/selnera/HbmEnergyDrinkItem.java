/*
 * Defines a drinkable item that can require a bottle opener and, once finished, applies radiation,
 * healing and status effects and hands back a cap item. use blocks the start of drinking when an
 * opener is required and missing, unless the player has creative instant building; otherwise the
 * base item behaviour runs. finishUsingItem lets the base class consume the stack first and then
 * applies the extras only on the server side, so each one takes effect once per drink.
 */
package com.selnera;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A consumable with optional healing, radiation, effects, and a returned cap. */
public final class HbmEnergyDrinkItem extends Item {
    /**
     * Resolved only when a drink is finished; null means nothing is handed back.
     */
    private final Supplier<? extends Item> cap;
    private final float healing;
    private final boolean requiresOpener;
    private final float radiationDose;
    private final List<Effect> effects;

    /** Creates a consumable with optional heal, cap, bottle-opener, radiation, and effect data. */
    public HbmEnergyDrinkItem(Properties properties, Supplier<? extends Item> cap, float healing, boolean requiresOpener,
                              float radiationDose, Effect... effects) {
        super(properties);
        this.cap = cap;
        this.healing = healing;
        this.requiresOpener = requiresOpener;
        this.radiationDose = radiationDose;
        // List.of copies the varargs into an immutable list and throws if any effect is null.
        this.effects = List.of(effects);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (this.requiresOpener && !player.getAbilities().instabuild
                && !player.getInventory().contains(new ItemStack((ItemLike) HbmUtilityItems.BOTTLE_OPENER.get()))) {
            return InteractionResultHolder.fail(stack);
        }
        return super.use(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity consumer) {
        // The base result is returned unchanged, so the cap goes into the inventory instead of
        // replacing the emptied stack.
        ItemStack result = super.finishUsingItem(stack, level, consumer);
        if (!level.isClientSide) {
            // Radiation applies only to players, while other living consumers still receive the
            // healing and effects.
            if (this.radiationDose > 0.0F && consumer instanceof Player player) {
                HbmRadiation.addDose(player, this.radiationDose);
            }
            if (this.healing > 0.0F) {
                consumer.heal(this.healing);
            }
            // A fresh instance is built for each effect on every drink, so the stored Effect
            // records never reach an entity directly.
            this.effects.forEach(effect -> consumer.addEffect(new MobEffectInstance(effect.type(), effect.duration(), effect.amplifier())));
            // Creative players receive no cap.
            if (this.cap != null && consumer instanceof Player player && !player.getAbilities().instabuild) {
                player.getInventory().add(new ItemStack(this.cap.get()));
            }
        }
        return result;
    }

    /** A status effect applied when the consumable finishes. */
    public record Effect(Holder<MobEffect> type, int duration, int amplifier) {
    }
}
