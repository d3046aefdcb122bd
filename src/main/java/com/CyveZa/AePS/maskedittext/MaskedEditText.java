/*
 * Shapes Aadhaar input with one InputFilter, which each constructor installs. Each edit is reduced
 * to its digits and cut to the room left under 12. When the edit is at the end of the text, the
 * digits are remasked with dashes by mask.
 */
package com.CyveZa.AePS.maskedittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Aadhaar field masked as "####-####-####": it keeps at most 12 digits and puts a dash after the
 * 4th and 8th digit when text is typed or set at the end; callers strip the dashes.
 */
public class MaskedEditText extends AppCompatEditText {

    private static final int MAX_DIGITS = 12;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String prefix = dest.subSequence(0, dstart).toString();
                String suffix = dest.subSequence(dend, dest.length()).toString();
                String typed = digits(source.subSequence(start, end).toString());
                // Digits outside the replaced range stay; typed is cut to what fits, and becomes
                // empty when no room is left.
                int room = MAX_DIGITS - digits(prefix).length() - digits(suffix).length();
                if (typed.length() > room) {
                    typed = typed.substring(0, Math.max(room, 0));
                }
                if (suffix.length() == 0) {
                    // Typing 5 after "1234" masks "12345" to "1234-5" and returns "-5", which the
                    // widget appends.
                    String masked = mask(digits(prefix) + typed);
                    if (masked.startsWith(prefix) && masked.length() > prefix.length()) {
                        return masked.substring(prefix.length());
                    }
                }
                // Returning null keeps the source unchanged; that covers deletions and plain-digit
                // input that needed no trimming.
                if (typed.length() == end - start && typed.contentEquals(source.subSequence(start, end))) {
                    return null;
                }
                return typed;
            }
        }});
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    private static String mask(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Twelve digits become 14 characters, with dashes before the 5th and the 9th digit.
            if (i == 4 || i == 8) {
                sb.append('-');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
