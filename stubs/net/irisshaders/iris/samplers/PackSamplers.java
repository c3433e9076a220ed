// Stand-in for Iris: net.irisshaders.iris.samplers.PackSamplers, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.samplers;

public class PackSamplers {}
