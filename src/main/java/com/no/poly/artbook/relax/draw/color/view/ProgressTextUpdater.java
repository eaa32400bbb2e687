/*
 * Runnable posted to the UI thread that shows a percentage in the dialog's progress text, so 42
 * becomes "42 % ".
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class ProgressTextUpdater implements Runnable {
	final VideoProgressDialog dialog;
	final int progress;

	public ProgressTextUpdater(VideoProgressDialog dialog, int progress) {
		this.dialog = dialog;
		this.progress = progress;
	}

	@Override
	public final void run() {
		dialog.progressText.setText(progress + " % ");
	}
}
