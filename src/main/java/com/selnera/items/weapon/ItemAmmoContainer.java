/*
 * A single-use item that, used on the server, collects the guns in the player's main inventory
 * that have a default ammo type, gives default ammo for up to three of them picked at random,
 * plays an unpack sound and consumes itself. The constrained variant skips guns flagged as having
 * expensive default ammo and halves each ammo count, rounding up.
 */
package com.selnera.items.weapon;

import com.selnera.items.LegacyMeta;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.sound.ModSounds;

import dev.golem.core.data.Inventories;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ItemAmmoContainer extends CompatItem implements LegacyMeta {
    /**
     * Selects the variant; legacyMeta reports it as 1 when set and 0 otherwise.
     */
    private final boolean constrained;

    public ItemAmmoContainer(Item.Properties properties, boolean constrained) {
        super(properties.stacksTo(1));
        this.constrained = constrained;
    }

    @Override
    public int legacyMeta() {
        return constrained ? 1 : 0;
    }

    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        // The client just reports success; only the server changes inventories and consumes the
        // container.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack container = player.getItemInHand(hand);
        List<ItemGunBaseNT> guns = new ArrayList<>();
        // A gun item held in several slots is added once per slot, so it can be picked more than
        // once.
        for (ItemStack stack : Inventories.main(player.getInventory())) {
            if (stack.getItem() instanceof ItemGunBaseNT gun && gun.defaultAmmo != null && (!constrained || !gun.isDefaultExpensive)) {
                guns.add(gun);
            }
        }
        // With no eligible gun the container is kept and nothing is given.
        if (guns.isEmpty()) {
            return InteractionResult.SUCCESS;
        }
        // Hand out default ammo for up to three randomly chosen carried guns
        Collections.shuffle(guns);
        for (int i = 0; i < Math.min(3, guns.size()); i++) {
            ItemGunBaseNT gun = guns.get(i);
            ItemStack ammo = new ItemStack(gun.defaultAmmo.get(), gun.defaultAmmoAmount);
            if (constrained) {
                // Rounds up, so an amount of 25 becomes ceil(12.5) = 13 and an amount of 1 stays
                // 1.
                ammo.setCount((int) Math.ceil(ammo.getCount() / 2D));
            }
            // Whatever the inventory could not take is dropped at the player rather than lost.
            if (!player.getInventory().add(ammo)) {
                player.drop(ammo, false);
            }
        }
        serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.ITEM_UNPACK.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        // The container is used up only after ammo has been handed out.
        container.shrink(1);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        String key = constrained ? "item.hbm.ammo_container_1.desc.0" : "item.hbm.ammo_container.desc.0";
        // The limit -1 keeps empty pieces, so every "$" in the translated text starts a new yellow
        // line, including empty ones.
        for (String line : Component.translatable(key).getString().split("\\$", -1)) {
            tooltip.add(Component.literal(line).withStyle(ChatFormatting.YELLOW));
        }
    }
}
