/*
 * A screen where the player types a town name, picks from up to eight autocomplete suggestions
 * drawn from the cached name list, and sees a card with the found town's details. Each edit runs
 * requestNamesOnce and updateSuggestions, which rebuild filtered and reset the selection. Key
 * handling, mouse clicks and rendering all read that list, and the click and render code share one
 * row geometry, 14 px rows starting 2 px below the box. Both API results are applied inside
 * class_310.method_1551().execute, so the fields change only on the client thread. A non-empty
 * statusMsg replaces the detail card.
 */
package silent26.lokautils2.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

import silent26.lokautils2.api.LokaApiClient;
import silent26.lokautils2.api.TownDto;
import silent26.lokautils2.util.VulnWindows;

@Environment(EnvType.CLIENT)
public class TownSearchScreen extends class_437 {
    // --- palette ---
    private static final int WHITE        = 0xFFFFFFFF;
    /**
     * ARGB colours whose alpha bytes of AA, CC and 88 leave what lies behind partly visible.
     */
    private static final int PANEL_BG     = 0xAA000000;
    private static final int SUGGEST_BG   = 0xCC000000;
    private static final int SUGGEST_HOVER= 0x88FFFFFF;

    // --- UI state ---
    private class_342 searchBox;
    private class_4185 searchBtn;
    /**
     * While non-empty, rendering shows this text and skips the detail card.
     */
    private String statusMsg = "";
    /**
     * Cleared when a search starts and on failure.
     */
    private TownDto town; // last lookup result

    // --- autocomplete state ---
    private boolean namesRequested = false;
    /**
     * Set only after a fetch completed without error; until then no suggestions are built.
     */
    private boolean namesLoaded = false;
    private List<String> allNames = Collections.emptyList();

    /**
     * Holds at most eight names, starts-with matches first.
     */
    private List<String> filtered = Collections.emptyList();
    /**
     * -1 means no row. hoverIndex is recomputed from the mouse each frame; selIndex moves with the
     * arrow keys.
     */
    private int hoverIndex = -1;
    private int selIndex   = -1;

    public TownSearchScreen() {
        super(class_2561.method_30163("Loka – Town Search"));
    }

    @Override
    protected void method_25426() {
        // The box stops 110 px short of the right margin, and the 100 px button fills the rest
        // less a 10 px gap. With a width of 400, right is 380, the box spans x 20 to 270 and the
        // button spans 280 to 380.
        int left = 20;
        int top = 20;
        int right = this.field_22789 - 20;

        this.searchBox = new class_342(this.field_22793, left, top, right - left - 110, 20, class_2561.method_43470("Town name"));
        this.searchBox.method_47404(class_2561.method_43470("Enter a town name"));
        // Each edit retries loading names if the last attempt failed, then refilters.
        this.searchBox.method_1863(s -> { requestNamesOnce(); updateSuggestions(); }); // live filter
        this.method_37063(this.searchBox);

        this.searchBtn = class_4185.method_46430(class_2561.method_43470("Search"), b -> doSearch())
                .method_46434(right - 100, top, 100, 20)
                .method_46431();
        this.method_37063(this.searchBtn);

        // The box starts focused; the dropdown and key handling both require focus.
        this.method_48265(this.searchBox);

        // async: load all town names once (cache TTL is handled by client)
        requestNamesOnce();
    }

    private void requestNamesOnce() {
        // Prevents a second fetch if method_25426 runs again on this instance, or on the next
        // keystroke, unless the last fetch failed.
        if (namesRequested) return;
        // The flag is set before the call, so keystrokes made during the fetch do not start
        // another one.
        namesRequested = true;
        LokaApiClient.getAllTownNames()
                .whenComplete((list, err) -> class_310.method_1551().execute(() -> {
                    namesLoaded = (err == null);
                    // An error clears the flag so the next keystroke retries; success keeps it set
                    // for this screen's life.
                    namesRequested = namesLoaded;
                    allNames = (list == null) ? Collections.emptyList() : list;
                    updateSuggestions(); // refresh dropdown
                }));
    }

    private void updateSuggestions() {
        String q = searchBox.method_1882();
        // With names not yet loaded or blank text, the dropdown empties and both indexes reset.
        if (!namesLoaded || q == null || q.isBlank()) {
            filtered = Collections.emptyList();
            hoverIndex = -1;
            selIndex = -1;
            return;
        }

        // With names Harbor, Arden, Caravel, Ardmore and input "Ar", starts becomes [Arden,
        // Ardmore] and contains becomes [Caravel, Harbor]. After sorting, the list reads Arden,
        // Ardmore, Caravel, Harbor.
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<String> starts = new ArrayList<>();
        List<String> contains = new ArrayList<>();
        for (String name : allNames) {
            String ln = name.toLowerCase(Locale.ROOT);
            if (ln.startsWith(needle)) starts.add(name);
            else if (ln.contains(needle)) contains.add(name);
        }
        starts.sort(String::compareToIgnoreCase);
        contains.sort(String::compareToIgnoreCase);

        List<String> merged = new ArrayList<>(starts);
        // Skips any name already present in merged.
        for (String c : contains) if (!merged.contains(c)) merged.add(c);

        // Keeps only the first eight rows.
        filtered = merged.stream().limit(8).collect(Collectors.toList());
        hoverIndex = -1;
        // Preselecting row 0 lets Enter take the top suggestion without pressing an arrow key.
        selIndex   = filtered.isEmpty() ? -1 : 0; // auto-select first for keyboard
    }

    private void doSearch() {
        String q = this.searchBox.method_1882().trim();
        // Blank input sets a message, which also hides any previous card.
        if (q.isEmpty()) { statusMsg = "Enter a town name."; town = null; return; }

        statusMsg = "Searching…";
        // The earlier result is dropped so it cannot reappear when this search ends.
        town = null;

        // On success statusMsg is emptied, which is what lets the render method draw the card.
        LokaApiClient.findTownByName(q).whenComplete((opt, err) -> class_310.method_1551().execute(() -> {
            if (err != null) { statusMsg = "Failed to reach Loka API."; town = null; }
            else if (opt.isEmpty()) { statusMsg = "No towns matched."; town = null; }
            else { statusMsg = ""; town = opt.get(); }
        }));
    }

    // keyboard handling for arrows/enter
    @Override
    public boolean method_25404(class_11908 input) {
        // Keys are intercepted only while the box is focused and suggestions are showing.
        // Otherwise the default handling runs.
        if (searchBox.method_25370() && !filtered.isEmpty()) {
            int keyCode = input.comp_4795();
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                // Clamped to the last row; pressing Down from -1 goes to row 0.
                selIndex = Math.min(selIndex + 1, filtered.size() - 1);
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_UP) {
                // Up stops at row 0.
                selIndex = Math.max(selIndex - 1, 0);
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_TAB) {
                // Tab copies the selected name into the box and refilters without searching. The
                // key is consumed even when nothing is selected.
                if (selIndex >= 0 && selIndex < filtered.size()) {
                    searchBox.method_1852(filtered.get(selIndex));
                    updateSuggestions();
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                // Enter first takes the selected suggestion, then searches with whatever the box
                // holds.
                if (selIndex >= 0 && selIndex < filtered.size()) {
                    searchBox.method_1852(filtered.get(selIndex));
                    updateSuggestions();
                }
                doSearch();
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                // Escape only hides the dropdown here; the next edit brings it back. With no
                // suggestions showing, Escape falls through to the default handling.
                filtered = Collections.emptyList();
                selIndex = -1;
                hoverIndex = -1;
                return true;
            }
        }
        return super.method_25404(input);
    }

    // mouse click on suggestion
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Rows take clicks only while renderSuggestions shows them.
        if (searchBox.method_25370() && !filtered.isEmpty()) {
            double mouseX = click.comp_4798();
            double mouseY = click.comp_4799();

            int sx = searchBox.method_46426();
            // The geometry must match renderSuggestions, otherwise clicks would land on different
            // rows than the ones drawn.
            int sy = searchBox.method_46427() + searchBox.method_25364() + 2;
            int sw = searchBox.method_25368();
            int rowH = 14;
            int totalH = filtered.size() * rowH;

            if (mouseX >= sx && mouseX <= sx + sw && mouseY >= sy && mouseY <= sy + totalH) {
                // If the rows start at y 42, a click at y 70 gives (70 - 42) / 14 = 2, the third
                // row.
                int idx = (int)((mouseY - sy) / rowH);
                // A click exactly on the bottom edge gives idx equal to the row count, which is
                // rejected here.
                if (idx >= 0 && idx < filtered.size()) {
                    searchBox.method_1852(filtered.get(idx));
                    updateSuggestions();
                    // Clicking a row searches at once, unlike Tab.
                    doSearch();
                    return true;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Background
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        // Widgets are drawn after the full-screen tint, so the tint stays behind them.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Header
        ctx.method_25300(this.field_22793, "Town Search", this.field_22789 / 2, 42, WHITE);

        // Suggestions dropdown (render over the search box area)
        renderSuggestions(ctx, mouseX, mouseY);

        // The status line takes the place of the card, one line below the header.
        int headerY = 64;
        if (!statusMsg.isEmpty()) {
            ctx.method_25300(this.field_22793, statusMsg, this.field_22789 / 2, headerY, WHITE);
            return;
        }

        // Detail panel
        if (town != null) {
            // The card is at most 360 px wide and centred, keeping 20 px margins on narrow
            // screens.
            int cardW = Math.min(360, this.field_22789 - 40);
            int x = (this.field_22789 - cardW) / 2;
            int y = 80;
            int pad = 8;
            ctx.method_25294(x, y, x + cardW, y + 142, PANEL_BG);

            // Alliance values override the town's only when positive. An alliance vuln of 0 with a
            // town vuln of 5 shows 5.
            int effVuln = (town.alliance != null && town.alliance.vuln > 0) ? town.alliance.vuln : town.vuln;
            double effStr = (town.alliance != null && town.alliance.strength > 0) ? town.alliance.strength : town.strength;

            int lineY = y + pad;
            drawLine(ctx, x + pad, lineY, "Name: " + safe(town.name)); lineY += 12;
            drawLine(ctx, x + pad, lineY, "Continent: " + prettyContinent(town.world)); lineY += 12;
            drawLine(ctx, x + pad, lineY, "Level: " + town.townLevel); lineY += 12;

            if (town.alliance != null) {
                // This line shows the alliance's raw numbers, while the lines below show the
                // effective ones. Locale.ROOT keeps '.' as the decimal mark.
                drawLine(ctx, x + pad, lineY,
                        String.format(Locale.ROOT, "Alliance: %s (Strength: %.1f, Vuln: %d – %s EST)",
                                town.alliance.name,
                                town.alliance.strength,
                                town.alliance.vuln,
                                VulnWindows.estWindow(town.alliance.vuln)));
                lineY += 12;
            }

            drawLine(ctx, x + pad, lineY, "Recruiting: " + (town.recruiting ? "Yes" : "No")); lineY += 12;
            drawLine(ctx, x + pad, lineY, String.format(Locale.ROOT, "Vulnerability: %d (%s EST)",
                    effVuln, VulnWindows.estWindow(effVuln))); lineY += 12;
            // This line shows effStr, which is the alliance strength when that is positive.
            drawLine(ctx, x + pad, lineY, String.format(Locale.ROOT, "Continent Strength: %.1f", effStr)); lineY += 12;
            drawLine(ctx, x + pad, lineY, String.format(Locale.ROOT, "Balak Strength: %.1f", town.bb));
        }
    }

    private void renderSuggestions(class_332 ctx, int mouseX, int mouseY) {
        // Nothing is drawn without focus, matching the click handler, which ignores rows then.
        if (!searchBox.method_25370()) return;

        // If we haven't loaded yet, show a "Loading…" or failure row so it never looks empty.
        if (filtered.isEmpty()) {
            // Shown only when nothing matches and names are not loaded. namesRequested is still
            // true during a fetch and false after a failed one, which picks the message.
            if (!namesLoaded) {
                int sx = searchBox.method_46426();
                int sy = searchBox.method_46427() + searchBox.method_25364() + 2;
                int sw = searchBox.method_25368();
                ctx.method_25294(sx, sy, sx + sw, sy + 14, SUGGEST_BG);
                ctx.method_51433(this.field_22793, namesRequested ? "Loading towns…" : "Failed to load towns.", sx + 4, sy + 3, WHITE, false);
            }
            return;
        }

        int sx = searchBox.method_46426();
        int sy = searchBox.method_46427() + searchBox.method_25364() + 2;
        int sw = searchBox.method_25368();
        int rowH = 14;
        int totalH = filtered.size() * rowH;

        // Panel bg
        ctx.method_25294(sx, sy, sx + sw, sy + totalH, SUGGEST_BG);

        // Hover detection
        hoverIndex = -1;
        // Hover is recomputed every frame from the mouse position.
        if (mouseX >= sx && mouseX <= sx + sw && mouseY >= sy && mouseY <= sy + totalH) {
            // Integer division maps each 14 px band to one row.
            int idx = (mouseY - sy) / rowH;
            if (idx >= 0 && idx < filtered.size()) hoverIndex = idx;
        }

        // Rows
        for (int i = 0; i < filtered.size(); i++) {
            int y = sy + i * rowH;
            // A hovered row and the keyboard-selected row can both be lit at the same time.
            boolean hovered = (i == hoverIndex || i == selIndex); // keyboard selection also highlights
            if (hovered) {
                ctx.method_25294(sx, y, sx + sw, y + rowH, SUGGEST_HOVER);
            }
            ctx.method_51433(this.field_22793, filtered.get(i), sx + 4, y + 3, WHITE, false);
        }
    }

    private void drawLine(class_332 ctx, int x, int y, String text) {
        ctx.method_51433(this.field_22793, text, x, y, WHITE, false);
    }

    /**
     * Null shows as an em dash.
     */
    private static String safe(String s) { return s == null ? "—" : s; }

    @Override
    public boolean method_25421() { return false; }

    private static String prettyContinent(String world) {
        if (world == null) return "—";
        // Matching ignores case; unknown values are shown as given.
        return switch (world.toLowerCase(Locale.ROOT)) {
            case "north" -> "Kalros";
            case "south" -> "Garama";
            case "west"  -> "Ascalon";
            default -> world;
        };
    }
}
