/*
 * Runnable posted to the UI thread that writes the given text into the dialog's cancel label.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class CancelTextUpdater implements Runnable {
	final VideoProgressDialog dialog;
	final String text;

	public CancelTextUpdater(VideoProgressDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public final void run() {
		dialog.cancelText.setText(text);
	}
}
