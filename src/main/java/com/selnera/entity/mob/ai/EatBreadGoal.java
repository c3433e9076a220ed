/*
 * Sends a pigeon that is neither fat nor flying to the first bread item entity within ten blocks
 * of its bounding box, and marks the pigeon fat once it is within a block of it. canContinueToUse
 * reruns canUse, so the search repeats every tick and the chosen item can change. Becoming fat
 * therefore ends the goal at the next check.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.PigeonEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.jspecify.annotations.Nullable;

/**
 * Goal for {@link PigeonEntity}: walk up to a nearby dropped bread item, eat one piece
 * of it a third of the time, and become fat.
 */
public class EatBreadGoal extends Goal {

    private static final EntityTypeTest<Entity, ItemEntity> ITEMS =
            EntityTypeTest.forClass(ItemEntity.class);

    private static final double SEARCH_REACH = 10.0;
    private static final float BITE_REACH = 1.0F; // eat when this close

    private final PigeonEntity pigeon;
    private final double speed;
    /**
     * Reused buffer for the entity search, which is capped at one result.
     */
    private final List<ItemEntity> sighting = new ArrayList<>(1);
    private @Nullable ItemEntity bread;

    public EatBreadGoal(PigeonEntity pigeon, double speed) {
        this.pigeon = pigeon;
        this.speed = speed;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        bread = (!pigeon.isFat() && !pigeon.isFlying()) ? firstBreadInSight() : null;
        return bread != null;
    }

    private @Nullable ItemEntity firstBreadInSight() {
        sighting.clear();
        pigeon.level().getEntities(ITEMS, pigeon.getBoundingBox().inflate(SEARCH_REACH),
                item -> item.getItem().is(Items.BREAD), sighting, 1);
        return sighting.isEmpty() ? null : sighting.getFirst();
    }

    @Override
    public boolean canContinueToUse() {
        return bread != null && !bread.isRemoved() && canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        ItemEntity meal = bread;
        pigeon.getLookControl().setLookAt(meal, 30.0F, pigeon.getMaxHeadXRot());
        // Until the pigeon is within one block, it keeps walking toward the item and nothing is
        // eaten.
        if (pigeon.distanceTo(meal) > BITE_REACH) {
            pigeon.getNavigation().moveTo(meal, this.speed);
            return;
        }
        RandomSource random = pigeon.getRandom();
        // A bite happens on a one-in-three roll, but fat and the eating sound follow whether or
        // not it does.
        if (random.nextInt(3) == 0) {
            takeBite(meal);
        }
        pigeon.setFat(true);
        // Volume is either 0.5 or 1.0; pitch is 1.0 shifted by up to 0.2 either way.
        pigeon.playSound(SoundEvents.GENERIC_EAT.value(), 0.5F + 0.5F * random.nextInt(2),
                (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F);
    }

    private void takeBite(ItemEntity meal) {
        ItemStack stack = meal.getItem();
        // Eating removes one piece: a stack of 3 is replaced by a fresh, motionless entity holding
        // 2 at the same spot, while a single item is simply discarded.
        if (stack.getCount() > 1) {
            Level level = pigeon.level();
            level.addFreshEntity(new ItemEntity(level, meal.getX(), meal.getY(), meal.getZ(),
                    stack.copyWithCount(stack.getCount() - 1), 0, 0, 0));
        }
        meal.discard();
    }
}
