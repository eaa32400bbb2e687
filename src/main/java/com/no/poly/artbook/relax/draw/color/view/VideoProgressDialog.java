/*
 * Modal progress dialog for the video export. The export's progress callback sets the bar and
 * posts text updates through the owner activity's UI thread, and its finish callback reports
 * completion through notifyExportDone. The cancel label stops the project's export and closes the
 * dialog, while tapping outside does not close it.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hlgame.no.poly.R;

public final class VideoProgressDialog extends Dialog {
	public ExportDoneListener exportDoneListener;
	public Activity ownerActivity;
	public ProgressBar progressBar;
	TextView cancelText;
	TextView progressText;
	private PolyArtProject project;

	public VideoProgressDialog(@NonNull Activity ownerActivity, PolyArtProject project) {
		// The project is assigned only after the private constructor builds the layout; the cancel
		// listener reads it at click time, so it is set by then.
		this(ownerActivity);
		this.project = project;
	}

	private VideoProgressDialog(@NonNull Activity ownerActivity) {
		super(ownerActivity, 0);
		// reg owner
		this.ownerActivity = ownerActivity;
		// setup window
		Window window = getWindow();
		// The no-title feature has to be requested before setContentView below, or the window
		// rejects it.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// setup layout
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_video_progress, null);
		setContentView(contentView);
		// fix touch listener
		setCanceledOnTouchOutside(false);
		// setup text
		progressText = contentView.findViewById(R.id.tvProgress);
		// setup progress bar
		progressBar = contentView.findViewById(R.id.progressBar);
		// A maximum of 100 lets the bar take the 0–100 percentage the export computes directly.
		progressBar.setMax(100);
		// setup cancel button
		cancelText = contentView.findViewById(R.id.tvCancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				project.stopExport();
				dismiss();
			}
		});
		// cancel step
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});
	}

	public final void resetProgress() {
		// reset progress bar
		progressBar.setProgress(0);
		progressText.setText("0 %");
	}

	public final void notifyExportDone() {
		if (exportDoneListener != null) {
			exportDoneListener.onExportDone();
		}
	}

	public interface ExportDoneListener {
		void onExportDone();
	}
}
