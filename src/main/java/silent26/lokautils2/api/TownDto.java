package silent26.lokautils2.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Minimal immutable DTO the UI uses.
 * Enriched with optional Alliance object (if the API includes it in search results).
 */
@Environment(EnvType.CLIENT)
public final class TownDto {
    public final String id;              // may be null if the API doesn't give it
    public final String name;
    public final String world;           // "north" | "south" | "west"
    public final int townLevel;
    public final double strength;
    public final boolean recruiting;
    public final int vuln;               // vulnerability window index
    public final double bb;              // Balak Strength (bbStrength)
    public final AllianceDto alliance;   // optional (null if not provided)

    /** 7-arg constructor (no id, no alliance). */
    public TownDto(
            String name, String world, int townLevel, double strength,
            boolean recruiting, int vuln, double bb
    ) {
        // The shorter constructors delegate here, leaving id null, and also alliance null in the
        // 7-arg form.
        this(null, name, world, townLevel, strength, recruiting, vuln, bb, null);
    }

    /** 8-arg constructor (no id). */
    public TownDto(
            String name, String world, int townLevel, double strength,
            boolean recruiting, int vuln, double bb, AllianceDto alliance
    ) {
        this(null, name, world, townLevel, strength, recruiting, vuln, bb, alliance);
    }

    /** Full constructor (includes id + alliance). */
    public TownDto(
            String id, String name, String world, int townLevel, double strength,
            boolean recruiting, int vuln, double bb, AllianceDto alliance
    ) {
        // Fields are final and set only here. The alliance reference is stored as passed.
        this.id = id;
        this.name = name;
        this.world = world;
        this.townLevel = townLevel;
        this.strength = strength;
        this.recruiting = recruiting;
        this.vuln = vuln;
        this.bb = bb;
        this.alliance = alliance;
    }
}
