// Stand-in for Minecraft: net.minecraft.util.ProblemReporter, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

/** Where problems met while reading or writing data are reported. */
public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
        @Override public ProblemReporter forChild(PathElement child) { return this; }
        @Override public void report(Problem problem) {}
    };

    ProblemReporter forChild(PathElement child);

    void report(Problem problem);

    /** A step of the path to where a problem is. */
    @FunctionalInterface
    interface PathElement {
        String get();
    }

    /** A problem, described. */
    @FunctionalInterface
    interface Problem {
        String description();
    }

    /** Keeps the problems reported, each with its path. */
    class Collector implements ProblemReporter {
        private final String path;
        private final List<String> problems;

        public Collector() { this("", new ArrayList<>()); }

        private Collector(String path, List<String> problems) {
            this.path = path;
            this.problems = problems;
        }

        @Override public ProblemReporter forChild(PathElement child) { return new Collector(path + child.get(), problems); }

        @Override public void report(Problem problem) { problems.add((path.isEmpty() ? "" : path + ": ") + problem.description()); }

        public boolean isEmpty() { return problems.isEmpty(); }

        public String getReport() { return String.join("\n", problems); }
    }
}
