/*
 * When the whole name must match, "geoip-cn.srs" passes, but "../escape.srs" fails on its leading
 * '.' and again on its '/'.
 */
package J3;

import java.util.regex.Pattern;

/**
 * The Regex a rule-set file name must match: one plain file name of letters, digits, '.', '_' and
 * '-' that does not start with '.', so nothing is written outside the folder.
 */
public final class c_2 {
    public final Pattern S = Pattern.compile("[\\w-][\\w.-]*");
}
