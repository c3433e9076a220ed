// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.GoalSelector, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Runs a mob's goals: the best usable ones start, unless a running goal of higher priority holds their flags. */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        // Sorted by priority here, where Minecraft's GoalSelector keeps goals in the order they
        // were added.
        goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    public void removeGoal(Goal goal) { removeAllGoals(g -> g == goal); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : List.copyOf(goals)) {
            if (!filter.test(w.goal)) continue;
            if (w.running) stop(w);
            goals.remove(w);
        }
    }

    public List<Goal> getAvailableGoals() { return goals.stream().map(w -> w.goal).toList(); }
    public List<Goal> getRunningGoals() { return goals.stream().filter(w -> w.running).map(w -> w.goal).toList(); }

    public void tick() {
        for (WrappedGoal w : goals) if (w.running && !w.goal.canContinueToUse()) stop(w);
        for (WrappedGoal w : goals) {
            // No goal is held back by disabled control flags, which this stub lacks, unlike
            // Minecraft's GoalSelector.
            if (w.running || !canTake(w) || !w.goal.canUse()) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                WrappedGoal old = locks.get(f);
                if (old != null && old.running) stop(old);
                locks.put(f, w);
            }
            w.running = true;
            w.goal.start();
        }
        for (WrappedGoal w : goals) if (w.running) w.goal.tick();
    }

    private boolean canTake(WrappedGoal w) {
        for (Goal.Flag f : w.goal.getFlags()) {
            WrappedGoal holder = locks.get(f);
            if (holder != null && holder.running && (holder.priority <= w.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.stop();
        for (Goal.Flag f : w.goal.getFlags()) locks.remove(f, w);
    }

    private static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }

        int priority() { return priority; }
    }
}
