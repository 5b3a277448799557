/*
 * Wraps a mutable string whose methods each rewrite it in place and return the same object, so
 * calls chain and toString gives the result. replaceIgnoreCase matches the search text literally
 * and quotes the replacement, so a $ or a backslash in either is copied as written.
 */
package dev.ixvodor.staffchat.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class ManticString {

    private String string;

    public ManticString(String string) {
        this.string = string;
    }

    public ManticString replaceIgnoreCase(String what, String with) {
        this.string = Pattern.compile(what, Pattern.LITERAL | Pattern.CASE_INSENSITIVE).matcher(string).replaceAll(Matcher.quoteReplacement(with));
        return this;
    }

    public ManticString replace(String what, String with) {
        this.string = string.replace(what, with);
        return this;
    }

    public ManticString translateColorCodes(char code) {
        this.string = ChatColor.translateAlternateColorCodes(code, string);
        return this;
    }

    public ManticString stripColor() {
        this.string = ChatColor.stripColor(string);
        return this;
    }

    @Override
    public String toString() {
        return string;
    }

}
