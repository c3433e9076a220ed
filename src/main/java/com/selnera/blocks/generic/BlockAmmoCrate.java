/*
 * A crate that opens only to a crowbar: on the server it drops nuka caps, stimpaks, a random
 * subset of ammunition and sometimes super syringes, then LootCrateBlock.finishOpening completes
 * the opening. Every amount is drawn from one random source that NtmWorldgenFields gives for this
 * crate kind's domain and the crate's position.
 */
package com.selnera.blocks.generic;

import com.selnera.items.ModItems;
import com.selnera.items.weapon.sedna.factory.GunFactory;
import com.selnera.util.RegistryUtil;
import com.selnera.world.NtmWorldgenFields;
import com.selnera.world.WorldgenHash;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockAmmoCrate extends Block {

    /**
     * Hash of the crate_ammo id, computed once at class load and passed with each position to get
     * the crate's random source.
     */
    private static final long CONTENT_DOMAIN = WorldgenHash.identifier(RegistryUtil.id("crate_ammo"));

    public BlockAmmoCrate(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        // Any other held item passes, so normal interaction continues.
        if (!stack.is(ModItems.CROWBAR.get())) {
            return InteractionResult.PASS;
        }
        // The client only reports success; drops happen solely on the server, which is why the
        // ServerLevel cast below runs there alone.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        RandomSource random = NtmWorldgenFields.get((ServerLevel) level).random(CONTENT_DOMAIN, pos);
        // nextInt(21) gives 0..20, so 12..32 caps; the stimpaks come to 1..3.
        popResource(level, pos, new ItemStack(ModItems.CAP_NUKA.get(), 12 + random.nextInt(21)));
        popResource(level, pos, new ItemStack(ModItems.SYRINGE_METAL_STIMPAK.get(), 1 + random.nextInt(3)));
        // Each small-ammo kind drops 16..32 rounds with even odds; each ordnance kind drops 2..4.
        dropAmmunition(level, pos, random, CrateContents.SMALL_AMMO, 16, 17);
        dropAmmunition(level, pos, random, CrateContents.ORDNANCE_AMMO, 2, 3);
        // One chance in ten of two super syringes.
        if (random.nextInt(10) == 0) {
            popResource(level, pos, new ItemStack(ModItems.SYRINGE_METAL_SUPER.get(), 2));
        }
        LootCrateBlock.finishOpening(level, pos);
        return InteractionResult.SUCCESS;
    }

    /**
     * Each kind gets its own coin flip, in array order, and draws amounts from minimum to minimum
     * + amountChoices - 1. An empty array drops nothing.
     */
    private static void dropAmmunition(
            Level level,
            BlockPos pos,
            RandomSource random,
            GunFactory.EnumAmmo[] kinds,
            int minimum,
            int amountChoices
    ) {
        for (GunFactory.EnumAmmo kind : kinds) {
            if (random.nextBoolean()) {
                int amount = minimum + random.nextInt(amountChoices);
                popResource(level, pos, ModItems.AMMO_STANDARD.stack(kind, amount));
            }
        }
    }
}
