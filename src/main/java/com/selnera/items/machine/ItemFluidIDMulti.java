/*
 * Keeps two fluid types, a primary and a secondary, plus an optional bookmark list, inside one
 * compound tag held in the FLUID_MULTI data component of the stack. A plain right-click on the
 * server swaps the two slots and tells the player the new primary. A sneaking right-click on the
 * client opens a screen, whose edits come back through receiveControl as a tag with optional
 * "primary", "secondary" and "bookmarks" keys. Each write copies the stored tag, changes the copy
 * and sets it back. Writing the primary also recolours the item model, and the positional getType
 * lookup answers with the primary.
 */
package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.IItemControlReceiver;
import com.selnera.items.ModUtilityToolItems;
import com.selnera.items.tool.UtilityToolScreens;
import com.selnera.packet.PlayerInformPayload;
import com.selnera.tileentity.IFluidCopiable;

import dev.golem.core.data.ModelData;
import dev.golem.core.data.Tags;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class ItemFluidIDMulti extends CompatItem implements IItemFluidId, IItemControlReceiver {

    public ItemFluidIDMulti(Item.Properties properties) {
        super(properties);
	}

    /**
     * Builds one preset stack per fluid for a listing, in Fluids.getInNiceOrder order. The loop
     * starts at index 1, so the first entry is always left out, and fluids that hasNoID reports
     * are skipped. Only the primary slot is set on these stacks.
     */
    public static List<ItemStack> creativeStacks() {
        List<ItemStack> list = new ArrayList<ItemStack>();
        FluidType[] types = Fluids.getInNiceOrder();
        for(int i = 1; i < types.length; i++) {
            if(IFluidCopiable.ItemFluidIds.hasNoID(types[i])) continue;
            ItemStack stack = new ItemStack(ModUtilityToolItems.fluid_identifier_multi.get());
            ItemFluidIDMulti.setType(stack, types[i], true);
            list.add(stack);
        }
        return list;
    }

    protected InteractionResult compatUse(Level world, Player player, InteractionHand usedHand) {

		ItemStack stack = player.getItemInHand(usedHand);

		// Both slots are read before either is written, so the second setType stores the former
		// primary. For example, primary water and secondary oil become primary oil and secondary
		// water, and the player is told about oil.
		if(!world.isClientSide() && !player.isShiftKeyDown()) {

            FluidType old = getType(stack, true);
            FluidType replace = getType(stack, false);

            setType(stack, replace, true);
            setType(stack, old, false);

            world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.25F, 1.25F);
            // A packet can be sent only to a ServerPlayer; the message carries the translation key
            // of the new primary.
            if(player instanceof ServerPlayer serverPlayer)
                GolemNetwork.sendToPlayer(serverPlayer, PlayerInformPayload.CODEC, PlayerInformPayload.of(7, 3000, ChatFormatting.RESET, new PlayerInformPayload.Translated(replace.getTranslationKey())));
        }

		// The screen opens only on the client while sneaking, and that branch changes nothing on
		// the stack. Every branch returns SUCCESS.
		if(world.isClientSide() && player.isShiftKeyDown()) UtilityToolScreens.open(UtilityToolScreens.Kind.FLUID_MULTI, stack);

        return InteractionResult.SUCCESS;
	}

    @Override
    public void receiveControl(Player player, ItemStack stack, CompoundTag data) {
        // Each key is optional and applied on its own, so a tag holding only "bookmarks" leaves
        // both slots untouched.
        if(Tags.contains(data, "primary")) setType(stack, Fluids.read(data, "primary"), true);
        if(Tags.contains(data, "secondary")) setType(stack, Fluids.read(data, "secondary"), false);
        if(Tags.contains(data, "bookmarks")) {
            // The incoming list replaces the stored bookmark list as a whole. It is written into a
            // copy of the stored tag, or into a fresh tag when there is none, and the copy is set
            // back.
            CompoundTag nbt = ModUtilityToolItems.FLUID_MULTI.getOr(stack, new CompoundTag()).copy();
            Fluids.writeList(nbt, "bookmarks", Fluids.readList(data, "bookmarks"));
            ModUtilityToolItems.FLUID_MULTI.set(stack, nbt);
        }
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {

        // The primary is listed first and the secondary second, each on its own line indented by
        // three spaces.
        tooltip.add(Component.translatable("item.hbm.fluid_identifier_multi.info"));
        tooltip.add(Component.literal("   ").append(getType(stack, true).getDisplayName()));
        tooltip.add(Component.translatable("item.hbm.fluid_identifier_multi.info2"));
        tooltip.add(Component.literal("   ").append(getType(stack, false).getDisplayName()));
    }

    @Override
    public FluidType getType(@Nullable Level world, int x, int y, int z, ItemStack stack) {
        return getType(stack, true);
    }

    public static void setType(ItemStack stack, FluidType type, boolean primary) {

        CompoundTag nbt = ModUtilityToolItems.FLUID_MULTI.getOr(stack, new CompoundTag()).copy();
        // The primary slot is stored under "fluid1" and the secondary under "fluid2".
        Fluids.write(nbt, "fluid" + (primary ? 1 : 2), type);
        ModUtilityToolItems.FLUID_MULTI.set(stack, nbt);

        // Only the primary tints the model. A negative fluid colour means there is no colour, so
        // white (0xFFFFFF) is used.
        if(primary) ModelData.setColor(stack, type.getColor() < 0 ? 0xFFFFFF : type.getColor());
    }

    public static FluidType[] getBookmarks(ItemStack stack) {
        CompoundTag nbt = ModUtilityToolItems.FLUID_MULTI.getOr(stack, null);
        // A stack without the component yields an empty array, not null.
        if(nbt == null) return new FluidType[0];
        return Fluids.readList(nbt, "bookmarks");
    }

    public static FluidType getType(ItemStack stack, boolean primary) {

        CompoundTag nbt = ModUtilityToolItems.FLUID_MULTI.getOr(stack, null);
        // A stack without the component reports Fluids.NONE for both slots.
        if(nbt == null) return Fluids.NONE;

        return Fluids.read(nbt, "fluid" + (primary ? 1 : 2));
    }
}
