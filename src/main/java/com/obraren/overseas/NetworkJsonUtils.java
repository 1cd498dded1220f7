/*
 * Holds two independent helpers: one turns the current network type into a short label, and the
 * other re-indents a compact JSON string with newlines and tabs by scanning it character by
 * character while tracking whether it is inside a quoted string.
 */
package com.obraren.overseas;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkJsonUtils {
    /**
     * Any network type outside the five listed cases maps to the label NULL, never to an empty
     * string.
     */
    public static String getNetworkTypeName() {
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();
        String typeName = "";
        switch (netType) {
            case NETWORK_WIFI:
                typeName = "WIFI";
                break;
            case NETWORK_4G:
                typeName = "4G";
                break;
            case NETWORK_3G:
                typeName = "3G";
                break;
            case NETWORK_2G:
                typeName = "2G";
                break;
            case NETWORK_ETHERNET:
                typeName = "ETHERNET";
                break;
            default:
                typeName = "NULL";
                break;
        }
        return typeName;
    }

    /**
     * A zero or negative indent appends nothing because the loop never runs, so an extra closing
     * bracket just produces no tabs.
     */
    private static void appendIndent(StringBuilder jsonString, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                jsonString.append('\t');
            }
        } catch (Exception e) {
        }

    }


    /**
     * For example, {"a":1,"b":[2]} becomes {\n\t"a":1,\n\t"b":[\n\t\t2\n\t]\n} with real newlines
     * and tabs. Whitespace already in the input is copied through unchanged, and null, empty input
     * or any exception gives "".
     */
    public static String formatJson(String json) {
        try {
            if (json == null || "".equals(json)) {
                return "";
            }
            int indentLevel = 0;
            boolean inQuotes = false;
            StringBuilder jsonString = new StringBuilder();
            char preSign = 0;
            for (int i = 0; i < json.length(); i++) {
                char sign = json.charAt(i);
                switch (sign) {
                    case '\"':
                        // A quote directly after a backslash counts as escaped and leaves the
                        // in-string state alone, so commas and brackets inside string values stay
                        // on their line.
                        if (preSign != '\\') {
                            inQuotes = !inQuotes;
                        }
                        jsonString.append(sign);
                        break;
                    case ',':
                        jsonString.append(sign);
                        if (preSign != '\\' && !inQuotes) {
                            jsonString.append('\n');
                            appendIndent(jsonString, indentLevel);
                        }
                        break;
                    case '[':
                    case '{':
                        jsonString.append(sign);
                        if (!inQuotes) {
                            jsonString.append('\n');
                            indentLevel++;
                            appendIndent(jsonString, indentLevel);
                        }
                        break;
                    case ']':
                    case '}':
                        // The level drops before indenting, so a closing bracket lines up with the
                        // line that opened its block.
                        if (!inQuotes) {
                            jsonString.append('\n');
                            indentLevel--;
                            appendIndent(jsonString, indentLevel);
                        }
                        jsonString.append(sign);
                        break;
                    default:
                        jsonString.append(sign);
                }

                preSign = sign;
            }
            return jsonString.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
