/*
 * Keeps the lamp's on/off state as a boolean "isOn" in the stack's persistent-data compound. isOn
 * reads it and setOn writes it. Sneak-use on the server flips it and plays a click whose pitch
 * tells the new state. Any other use goes to the parent unchanged. The tooltip holds only two
 * fixed lines.
 */
package com.selnera.items.armor;

import com.selnera.items.ModDataComponents;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.GolemArmorMaterial;
import dev.golem.core.world.Sounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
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
 * Miner's helmet with a lamp: sneak-use switches the lamp, whose light the client draws while it
 * is worn and on.
 */
public class ArmorNo9 extends ArmorModel {

    public ArmorNo9(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
        // The model key is fixed to "no9" for every helmet of this class.
        super(mat, slot, prop, "no9");
    }

    /**
     * A stack with no persistent data, or without the "isOn" key, reads as off.
     */
    public static boolean isOn(ItemStack stack) {
        return ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).getBooleanOr("isOn", false);
    }

    public static void setOn(ItemStack stack, boolean on) {
        // Works on a copy of the compound and stores it back through the component setter, rather
        // than editing the tag that getOr handed out.
        CompoundTag tag = ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).shallowCopy();
        tag.putBoolean("isOn", on);
        ModDataComponents.PERSISTENT_DATA.set(stack, tag);
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        // Without sneaking nothing here happens, and the parent's use decides the result.
        if (!player.isShiftKeyDown()) return super.compatUse(level, player, hand);
        ItemStack stack = player.getItemInHand(hand);
        // Only the server changes the state. The client returns SUCCESS without touching the
        // stack.
        if (!level.isClientSide()) {
            setOn(stack, !isOn(stack));
            // The pitch is read after the flip, so switching on clicks at 1.0 and switching off at
            // 0.8. The null player makes the click play to everyone nearby, the user included.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), Sounds.minecraft("ui.button.click"), SoundSource.PLAYERS, 0.5F, isOn(stack) ? 1.0F : 0.8F);
        }
        return InteractionResult.SUCCESS;
    }

    /** Runs each tick while worn; the lamp's light itself is placed client-side. */
    public void armorTick(Level level, Player player, ItemStack stack) {
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The parent's tooltip text is not added, so these two lines are all the helmet shows.
        tooltip.add(Component.translatable("desc.item.armor.damageThreshold", 0.5F).withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("desc.item.no9.breatheCoal").withStyle(ChatFormatting.YELLOW));
    }
}
