// Stand-in for Iris: net.irisshaders.iris.targets.ColorAttachmentPlan, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.targets;

public class ColorAttachmentPlan {
    public static class Program {}
}
