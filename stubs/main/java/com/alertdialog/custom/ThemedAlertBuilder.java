/*
 * Wraps android.app.AlertDialog.Builder, passing each setter's argument straight to it and
 * returning itself so calls can be chained.
 */
package com.alertdialog.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the themed alert builder library (not available here). It hands everything to
 * android.app.AlertDialog.Builder on the given (themed) context.
 */
public class ThemedAlertBuilder {
	private final AlertDialog.Builder builder;

	public ThemedAlertBuilder(final Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public ThemedAlertBuilder setAlertMessage(final String message) {
		builder.setMessage(message);
		return this;
	}

	public ThemedAlertBuilder setAlertIcon(final int iconId) {
		builder.setIcon(iconId);
		return this;
	}

	public ThemedAlertBuilder setCancelable(final boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public ThemedAlertBuilder setPositiveButton(final String text, final DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public ThemedAlertBuilder setNegativeButton(final String text, final DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public ThemedAlertBuilder setView(final View view) {
		builder.setView(view);
		return this;
	}

	public AlertDialog create() {
		return builder.create();
	}
}
