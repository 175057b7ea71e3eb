package bo.oei.xinka.lenguas.helpers.ui;

/**
 * Holder of the toolbar host under the name ClubMemberStatsFragment imports; the host implements
 * this one too, so it is helpers.tooltip.TooltipHelper's ToolbarHost. The helpers themselves are
 * all in helpers.tooltip.TooltipHelper.
 */
public final class TooltipHelper {

    private TooltipHelper() {
    }

    public interface ToolbarHost extends bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper.ToolbarHost {
    }
}
