package bo.oei.xinka.lenguas.helpers.tooltip;

/**
 * Static UI helpers shared by the screens (dialogs, fragment transactions, navigation gates,
 * tooltips and hint sequences) and the host interfaces the fragments cast their context to.
 */
public final class TooltipHelper {

    private TooltipHelper() {
    }

    /* ---- navigation section (navigation developer) ---- */

    /* ---- home section (home developer) ---- */

    /* ---- card section (card developer) ---- */
}
