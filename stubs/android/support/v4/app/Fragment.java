package android.support.v4.app;

/**
 * Stand-in for the old support-library Fragment, which AndPermission 2.0.0-rc12 names in overloads
 * of AndPermission.with/hasAlwaysDeniedPermission/permissionSetting. It lets javac resolve those
 * overloads; nothing in the app uses it.
 */
public class Fragment {
}
