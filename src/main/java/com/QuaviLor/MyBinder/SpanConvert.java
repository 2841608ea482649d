package com.QuaviLor.MyBinder;

import android.text.Html;
import android.text.Spanned;

public class SpanConvert {
	/**
	 * Turns a page's text and its spans into the markup stored as the note. Html.fromHtml reads it
	 * back to the same text, line breaks and yellow highlights (BackgroundColorSpan of
	 * Color.YELLOW).
	 */
	public static String changeSpan(Spanned text) {
		return Html.toHtml(text);
	}
}
