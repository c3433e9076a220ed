// Stand-in for cn.ussshenzhou (another mod): cn.ussshenzhou.notenoughbandwidth.NotEnoughBandwidthConfig, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth;

public class NotEnoughBandwidthConfig {}
