package silent26.lokautils2.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Minimal immutable DTO for a town's alliance, when the API includes one.
 */
@Environment(EnvType.CLIENT)
public final class AllianceDto {
    public final String id;        // may be null if the API doesn't give it
    public final String name;
    public final int vuln;         // vulnerability window index
    public final double strength;

    public AllianceDto(String id, String name, int vuln, double strength) {
        this.id = id;
        this.name = name;
        this.vuln = vuln;
        this.strength = strength;
    }
}
