/*
 * Represents one proverb with an id, its text and optional meanings in three languages, and
 * supports searching, sorting and sharing. match tests a search string against either the id or
 * the text under a SearchCondition, compareTo orders proverbs by text ignoring case, and toString
 * joins the text with each non-empty meaning under its own heading.
 */
package com.tordanor.sanskritsubhasheete.model;

import android.text.TextUtils;

public class Proverb implements Comparable<Proverb> {

    private String id;
    private String text;
    private String marathiMeaning;
    private String englishMeaning;
    private String hindiMeaning;

    public Proverb(String id, String text, String marathiMeaning, String englishMeaning, String hindiMeaning) {
        this.id = id;
        this.text = text;
        this.marathiMeaning = marathiMeaning;
        this.englishMeaning = englishMeaning;
        this.hindiMeaning = hindiMeaning;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMarathiMeaning() {
        return marathiMeaning;
    }

    public void setMarathiMeaning(String marathiMeaning) {
        this.marathiMeaning = marathiMeaning;
    }

    public String getEnglishMeaning() {
        return englishMeaning;
    }

    public void setEnglishMeaning(String englishMeaning) {
        this.englishMeaning = englishMeaning;
    }

    public String getHindiMeaning() {
        return hindiMeaning;
    }

    public void setHindiMeaning(String hindiMeaning) {
        this.hindiMeaning = hindiMeaning;
    }

    /**
     * Shorthand for a case-insensitive whole-text match or an exact id match, depending on field.
     */
    public boolean match(SearchField field, String search) {
        return match(field, SearchCondition.EXACT_MATCH, search);
    }

    /**
     * A null search matches every proverb; otherwise the trimmed search is compared. For text, the
     * length check uses the untrimmed search, so surrounding spaces count toward it, and a search
     * longer than the text never matches. For id, the comparison is exact and case-sensitive, and
     * a null field yields false.
     */
    public boolean match(SearchField field, SearchCondition condition, String search) {
        boolean result = false;
        if (search == null) {
            result = true;
        } else {
            int searchLength = search.length();
            String s = search.trim();
            if (field == SearchField.PROVERB_TEXT) {
                if (searchLength <= getText().length()) {
                    if (condition == SearchCondition.STARTS_WITH) {
                        result = getText().toLowerCase().startsWith(s.toLowerCase());
                    } else if (condition == SearchCondition.CONTAINS) {
                        result = getText().toLowerCase().contains(s.toLowerCase());
                    } else if (condition == SearchCondition.ENDS_WITH) {
                        result = getText().toLowerCase().endsWith(s.toLowerCase());
                    } else {
                        // Any condition other than the three above, including null, falls back to
                        // case-insensitive equality.
                        result = getText().equalsIgnoreCase(s);
                    }
                }
            } else if (field == SearchField.PROVERB_ID) {
                result = s.equals(getId());
            }
        }
        return result;
    }

    @Override
    public int compareTo(Proverb another) {
        return getText().compareToIgnoreCase(another.getText());
    }

    @Override
    public String toString() {
        // Meanings that are null or empty are skipped, so a proverb with only an English meaning
        // yields the text, a blank line, then the English heading and meaning.
        StringBuilder sb = new StringBuilder(getText());
        if (!TextUtils.isEmpty(getEnglishMeaning())) {
            sb.append("\n\n").append("English Meaning:\n").append(getEnglishMeaning());
        }
        if (!TextUtils.isEmpty(getMarathiMeaning())) {
            sb.append("\n\n").append("Marathi Meaning:\n").append(getMarathiMeaning());
        }
        if (!TextUtils.isEmpty(getHindiMeaning())) {
            sb.append("\n\n").append("Hindi Meaning:\n").append(getHindiMeaning());
        }
        return sb.toString();
    }

    public enum SearchField {
        PROVERB_ID,
        PROVERB_TEXT
    }

    public enum SearchCondition {
        STARTS_WITH,
        CONTAINS,
        ENDS_WITH,
        EXACT_MATCH;

        /**
         * Looks up a condition by name ignoring case, so "contains" gives CONTAINS; an unknown or
         * null name falls back to EXACT_MATCH.
         */
        public static SearchCondition forName(String name) {
            SearchCondition result = EXACT_MATCH;
            for (SearchCondition current : SearchCondition.values()) {
                if (current.name().equalsIgnoreCase(name)) {
                    result = current;
                    break;
                }
            }
            return result;
        }
    }

}
