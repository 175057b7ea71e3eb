package bo.oei.xinka.lenguas.helpers.tooltip.listeners;

/**
 * The navigation host under the name some screens import; the host implements this one too, so it
 * is the same interface as helpers.tooltip.navigation.NavigationListener.
 */
public interface NavigationListener extends bo.oei.xinka.lenguas.helpers.tooltip.navigation.NavigationListener {
}
