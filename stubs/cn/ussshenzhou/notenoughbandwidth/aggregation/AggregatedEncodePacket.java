// Stand-in for cn.ussshenzhou (another mod): cn.ussshenzhou.notenoughbandwidth.aggregation.AggregatedEncodePacket, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.aggregation;

public class AggregatedEncodePacket {}
