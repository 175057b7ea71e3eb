package bo.oei.xinka.lenguas.helpers.callbacks;

import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;

/**
 * Holder of the host interfaces under the names the lesson screens import; the navigation host
 * implements these too, so they are TooltipHelper's.
 */
public final class HostCallbacks {

    private HostCallbacks() {
    }

    public interface ToolbarHost extends TooltipHelper.ToolbarHost {
    }

    public interface LessonResultLauncher extends TooltipHelper.LessonResultLauncher {
    }
}
