/*
 * Gives the fixed tokens that, as the tests show, stand for a space and a line break inside
 * command arguments.
 */
package cz.brirono.discordsender.utils;

public class Utils {

    public static String getSpacePlaceholder() {
        return "%space%";
    }

    public static String getNewLinePlaceholder() {
        return "%newline%";
    }

}
