// Stand-in for Minecraft 1.20.1: MultiNoiseBiomeSource. Picks a vanilla biome from the sampled
// climate: oceans and beaches by continentalness, rivers along weirdness zero, land from a
// temperature by humidity table.
package net.minecraft;

public class class_4766 extends class_1966 {
    private static final String[][] OVERWORLD = {
            {"snowy_plains", "ice_spikes", "snowy_plains", "snowy_taiga", "snowy_taiga"},
            {"plains", "plains", "forest", "taiga", "old_growth_spruce_taiga"},
            {"flower_forest", "plains", "forest", "birch_forest", "dark_forest"},
            {"savanna", "savanna", "forest", "jungle", "sparse_jungle"},
            {"desert", "desert", "badlands", "savanna_plateau", "swamp"}};
    private static final String[] OCEANS = {"frozen_ocean", "cold_ocean", "ocean", "lukewarm_ocean", "warm_ocean"};
    private static final String[][] NETHER = {{"basalt_deltas", "soul_sand_valley", "nether_wastes", "crimson_forest", "warped_forest"}};

    private final String[][] table;

    private class_4766(String[][] table) {
        this.table = table;
    }

    public static class_4766 overworld() {
        return new class_4766(OVERWORLD);
    }

    public static class_4766 nether() {
        return new class_4766(NETHER);
    }

    /**
     * A fixed table lookup; Minecraft picks the biome whose climate point is nearest the sample.
     */
    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
        class_6544.class_6553 point = noise.method_40444(x, y, z);
        int temperature = band(point.comp_112());
        int humidity = band(point.comp_113());
        if (table == NETHER) return biome(NETHER[0][(temperature + humidity) % 5]);
        long continentalness = point.comp_114();
        if (continentalness < -3500) return biome((continentalness < -5500 && temperature < 4 ? "deep_" : "") + OCEANS[temperature]);
        if (continentalness < -2800) return biome(temperature == 0 ? "snowy_beach" : "beach");
        if (Math.abs(point.comp_117()) < 250) return biome(temperature == 0 ? "frozen_river" : "river");
        return biome(OVERWORLD[temperature][humidity]);
    }

    /** Five bands over the noise range, split at -0.45, -0.15, 0.15 and 0.45. */
    private static int band(long value) {
        return value < -4500 ? 0 : value < -1500 ? 1 : value < 1500 ? 2 : value < 4500 ? 3 : 4;
    }
}
