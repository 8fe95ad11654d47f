/*
 * Stand-in for com.github.pinball83:masked-edittext (MaskedEditText), which the registry does not
 * serve. An EditText that applies its mask as the user types. Layout attributes (declared in
 * res/values/attrs_maskededittext.xml): app:mask, e.g. "##/##/####", and app:notMaskedSymbol, the
 * mask character that marks an input position ('#' when not given). Input positions take digits;
 * the other mask characters are put in literally as the typing reaches them (a literal is added
 * when the digit after it is typed, so deleting the digit removes it too). Other characters and
 * digits beyond the mask are dropped. Without a mask the text is left as typed. Digits that the
 * mask itself holds as literals are not told apart from typed ones.
 */
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalbelia.puxaassunto.R;

public class MaskedEditText extends AppCompatEditText {

    private final String mask;
    private final char inputSymbol;
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String maskAttr;
        String symbolAttr;
        try {
            maskAttr = a.getString(R.styleable.MaskedEditText_mask);
            symbolAttr = a.getString(R.styleable.MaskedEditText_notMaskedSymbol);
        } finally {
            a.recycle();
        }
        mask = maskAttr;
        inputSymbol = symbolAttr == null || symbolAttr.isEmpty() ? '#' : symbolAttr.charAt(0);
        if (mask != null && !mask.isEmpty()) {
            addTextChangedListener(new MaskWatcher());
        }
    }

    /** The typed digits laid into the mask, up to the last digit. */
    private String format(CharSequence text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            out.append(m == inputSymbol ? digits.charAt(next++) : m);
        }
        return out.toString();
    }

    private static int digitsIn(CharSequence text, int end) {
        int count = 0;
        for (int i = 0; i < end; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                count++;
            }
        }
        return count;
    }

    /** The position just after the given number of digits of text (its end if it has fewer). */
    private static int afterDigits(CharSequence text, int digits) {
        if (digits <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9' && ++count == digits) {
                return i + 1;
            }
        }
        return text.length();
    }

    private final class MaskWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                return;
            }
            String formatted = format(s);
            if (formatted.contentEquals(s)) {
                return;
            }
            int cursor = Selection.getSelectionEnd(s);
            int digitsBeforeCursor = digitsIn(s, cursor < 0 ? s.length() : Math.min(cursor, s.length()));
            formatting = true;
            try {
                s.replace(0, s.length(), formatted);
            } finally {
                formatting = false;
            }
            setSelection(Math.min(afterDigits(s, digitsBeforeCursor), s.length()));
        }
    }
}
