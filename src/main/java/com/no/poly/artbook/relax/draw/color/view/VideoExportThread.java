/*
 * Renders a completed poly-art project into a square 720-pixel MP4. It hands VideoEncoder a frame
 * callback whose counters step through four phases: triangles appear in completion order, the full
 * picture holds for 25 frames, fades over 50, and then a logo sequence plays. run() derives the
 * encoder's duration from those same phase lengths, and abort() raises the encoder's cancel flag.
 * onFinish and onReset both free the bitmaps, but only onFinish moves the temporary file onto the
 * project's video file and asks the media scanner to index it.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

import java.io.File;

public final class VideoExportThread extends Thread {
	private PolyArtProject project;
	private PolyActivity activity;
	private VideoEncoder encoder;

	/**
	 * Set by onFinish or onReset; once true, abort() leaves the encoder alone.
	 */
	private boolean finished = false;
	private int size;

	private Paint fillPaint;
	private Path path;
	//watermark
	private Bitmap watermark;
	private float watermarkX;
	private float watermarkY;
	private Bitmap logoBackground;
	private Bitmap frameBitmap;
	private Canvas frameCanvas;

	private int pointCount;
	private int pointStep;
	private int frameCounter;
	private int pointIndex;
	private Paint shadePaint;
	private int holdFrames;
	private int fadeOutFrames;
	private Bitmap logoFrame;
	private int logoCount;
	private int logoFrameStep;
	private int logoIndex;
	private Paint logoPaint;
	private int logoFrameCounter;

	VideoExportThread(PolyActivity activity, PolyArtProject project) {
		this.project = project;
		this.activity = activity;
		// 720p
		size = 720;
		// setup paint
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(1f);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// setup path
		path = new Path();
		// setup logo paint
		logoPaint = new Paint();
		logoPaint.setAntiAlias(true);
		// setup drawing context
		pointCount = this.project.completedIndexes.size();
		// Fewer triangles get more frames each: 30 triangles use step 7, so the build-up takes 210
		// frames, while 200 triangles use step 1 for 200 frames.
		if (pointCount < 20) {
			pointStep = 10;
		} else if (pointCount < 40) {
			pointStep = 7;
		} else if (pointCount < 80) {
			pointStep = 4;
		} else if (pointCount < 150) {
			pointStep = 2;
		} else {
			pointStep = 1;
		}
		frameCounter = 0;
		pointIndex = 0;
		holdFrames = 0;
		fadeOutFrames = 0;
		// Logo phase: 60 images, each held for 2 frames, so 120 frames in all.
		logoCount = 60;
		logoFrameStep = 2;
		logoIndex = 0;
		logoFrameCounter = 0;
		// load watermark
		loadWatermark();
	}

	/**
	 * Only raises the flag; the encode loop checks it on each pass and then ends through onReset.
	 * Before the encoder exists this does nothing.
	 */
	private void cancelEncoder() {
		if (encoder != null) {
			encoder.cancelled = true;
		}
	}

	@Override
	public final void run() {
		if (project.hasVideoFile(activity)) return;
		File file;
		// The temporary video goes under the project's storage folder when external storage is
		// mounted, otherwise into the app cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(project.storageFolder + project.tempVideoName);
		} else {
			file = new File(activity.getCacheDir() + "/" + project.tempVideoName);
		}
		// mkdirs also makes a folder at the file's own path; the delete just before encoding
		// removes that empty folder while its parents stay, so the muxer can create the file
		// there.
		if (!file.exists()) {
			file.mkdirs();
		}
		File tempFile = file;
		encoder = new VideoEncoder(new PolyRenderListener() {
			@Override
			public final void onDraw(Canvas canvas) {
				// Every frame starts from a cleared canvas; once all phases are over, frames stay
				// blank.
				canvas.save();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
				// Phase 1: one more triangle is included after every pointStep frames, e.g. with
				// step 4 frames 1–4 show none and frames 5–8 show one.
				if (pointIndex < pointCount) {
					// Whichever of the first three phases runs first builds this vertical
					// three-stop gradient over the full height at alpha 128, and later frames
					// reuse it.
					if (shadePaint == null) {
						shadePaint = new Paint();
						shadePaint.setAntiAlias(true);
						Shader shader = new LinearGradient(0f, 0f, 0f, size,
								new int[]{0xFF000000, 0xFF282731, 0xFF000000},
								new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
						shadePaint.setAlpha(128);
						shadePaint.setShader(shader);
					}
					canvas.drawPaint(shadePaint);
					drawWatermarkedFrame(canvas, 255);
					frameCounter++;
					if (frameCounter % pointStep == 0) {
						pointIndex++;
					}
				} else if (holdFrames < 25) {
					if (shadePaint == null) {
						shadePaint = new Paint();
						shadePaint.setAntiAlias(true);
						Shader shader = new LinearGradient(0f, 0f, 0f, size,
								new int[]{0xFF000000, 0xFF282731, 0xFF000000},
								new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
						shadePaint.setAlpha(128);
						shadePaint.setShader(shader);
					}
					canvas.drawPaint(shadePaint);
					// Phase 2: pointIndex now equals pointCount, so the whole picture is drawn at
					// full opacity for 25 frames.
					drawWatermarkedFrame(canvas, 255);
					holdFrames++;
				} else if (fadeOutFrames < 50) {
					if (shadePaint == null) {
						shadePaint = new Paint();
						shadePaint.setAntiAlias(true);
						Shader shader = new LinearGradient(0f, 0f, 0f, size,
								new int[]{0xFF000000, 0xFF282731, 0xFF000000},
								new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
						shadePaint.setAlpha(128);
						shadePaint.setShader(shader);
					}
					canvas.drawPaint(shadePaint);
					// Phase 3: alpha = (50 - n) / 50 * 255, so n = 0 gives 255, n = 25 gives 127
					// and n = 49 gives 5.
					int alphaMask = (int) (((50 - fadeOutFrames) * 1.0f / 50) * 255);
					drawWatermarkedFrame(canvas, alphaMask);
					fadeOutFrames++;
				} else if (logoIndex < logoCount) {
					// Phase 4: the previous logo frame is freed before the next is decoded, so one
					// scaled logo bitmap is alive at a time.
					recycleLogo();
					if (logoBackground == null) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// A bounds-only decode reads the background width to pick a subsample
						// factor: 1440 pixels gives 2, and under 720 gives 0, which decodes at
						// full size.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeResource(activity.getResources(), R.drawable.video_logo_bg, opt);
						opt.inSampleSize = opt.outWidth / 720;
						opt.inJustDecodeBounds = false;
						logoBackground = BitmapFactory.decodeResource(activity.getResources(), R.drawable.video_logo_bg, opt);
					}
					// Logo images are looked up by name, video_logo0 through video_logo59, one per
					// logoIndex.
					String logoName = "video_logo" + logoIndex;
					int resId = activity.getResources().getIdentifier(logoName, "drawable", activity.getPackageName());
					Bitmap logoImage = BitmapFactory.decodeResource(activity.getResources(), resId);
					int bitmapWidth = logoImage.getWidth();
					int bitmapHeight = logoImage.getHeight();
					float scaleValue = 1.0f * 720 / bitmapHeight;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleValue, scaleValue);
					logoFrame = Bitmap.createBitmap(logoImage, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
					canvas.drawBitmap(logoBackground, 0, 0, logoPaint);
					canvas.drawBitmap(logoFrame, 0, 0, logoPaint);
					logoFrameCounter++;
					if (logoFrameCounter % logoFrameStep == 0) {
						logoIndex++;
					}
				}
				canvas.restore();
			}

			@Override
			public final void onProgress(int frame, int all) {
				if (activity != null) {
					// Truncates toward zero: 100 of 405 frames gives 24.
					int progress = (int) (frame * 1.0 / all * 100.0);
					if (activity.shareDialog != null) {
						VideoProgressDialog progressDialog = activity.shareDialog;
						progressDialog.progressBar.setProgress(progress);
						progressDialog.ownerActivity.runOnUiThread(new ProgressTextUpdater(progressDialog, progress));
						if (activity.shareDialog.progressBar.getProgress() >= 100) {
							activity.shareDialog.dismiss();
							return;
						}
						VideoProgressDialog dialog = activity.shareDialog;
						// Each progress report below 100 reposts the cancel label and keeps
						// outside taps from closing the dialog.
						String cancelLabel = activity.getResources().getString(R.string.cancel);
						dialog.ownerActivity.runOnUiThread(new CancelTextUpdater(dialog, cancelLabel));
						activity.shareDialog.setCanceledOnTouchOutside(false);
					}
				}
			}

			@Override
			public final void onFinish() {
				finished = true;
				File current = project.getVideoFile(activity);
				// Any earlier video at the project's path is deleted so the temporary file can be
				// renamed onto it.
				if (current.exists()) {
					current.delete();
				}
				tempFile.renameTo(current);
				if (activity != null) {
					if (activity.shareDialog != null) {
						activity.shareDialog.notifyExportDone();
					}
					String videoPath = current.getPath();
					Context context = activity;
					// make the exported video visible to the gallery
					try {
						// From KitKat on, the scanner is called directly and a scan-file broadcast
						// is sent; older versions also get a media-mounted broadcast.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, new EmptyScanListener());
							context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.fromFile(new File(videoPath))));
						} else {
							context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
									Uri.fromFile(new File(videoPath))));
							context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.fromFile(new File(videoPath))));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				recycleFrame();
				if(watermark != null && !watermark.isRecycled()) {
					watermark.recycle();
				}
				if(logoBackground != null && !logoBackground.isRecycled()) {
					logoBackground.recycle();
				}
				recycleLogo();
			}

			@Override
			public final void onReset() {
				finished = true;
				if (activity != null) {
					// Cancel or failure discards the partial temporary file, and only while an
					// activity is set; the project's video file is untouched.
					if (tempFile != null) {
						tempFile.delete();
					}
				}
				recycleFrame();
				if(watermark != null && !watermark.isRecycled()) {
					watermark.recycle();
				}
				if(logoBackground != null && !logoBackground.isRecycled()) {
					logoBackground.recycle();
				}
				recycleLogo();
			}
		});
		if (file.exists()) {
			file.delete();
		}
		// Seconds from the phase lengths: 30 triangles give (30×7 + 25 + 50 + 60×2) / 32 = 405 /
		// 32 = 12.65625 s, which the encoder turns back into 405 frames.
		float duration = 1F * (project.completedIndexes.size() * pointStep + 25 + 50 + logoCount * logoFrameStep) / VideoEncoder.FRAMES_PER_SECOND;
		try {
			encoder.encodeVideo(duration, size, size, file.getAbsolutePath());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void abort() {
		if (!finished) {
			cancelEncoder();
		}
	}

	/**
	 * Redraws the whole picture into a fresh 720×720 bitmap on every call, then copies it onto the
	 * encoder's canvas.
	 */
	private void drawWatermarkedFrame(Canvas canvas, int alpha) {
		recycleFrame();
		frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		frameCanvas = new Canvas(frameBitmap);
		frameCanvas.translate(project.previewOffsetX, project.previewOffsetY);
		for (int i = 0; i < pointIndex; i++) {
			int currentIndex = project.completedIndexes.get(i);
			PolyTriangle triangle = project.triangles.get(currentIndex);
			float p1x = triangle.vertexA.x, p1y = triangle.vertexA.y, p2x = triangle.vertexB.x, p2y = triangle.vertexB.y, p3x = triangle.vertexC.x, p3y = triangle.vertexC.y;
			float ax = project.offsetX, ay = project.offsetY, scale = project.scale, previewScale = project.previewScale;
			// Maps project coordinates into the preview: x = 500 with offsetX 100, scale 2 and
			// previewScale 0.5 gives (400 / 2) × 0.5 = 100.
			p1x = ((p1x - ax) / scale) * previewScale;
			p1y = ((p1y - ay) / scale) * previewScale;
			p2x = ((p2x - ax) / scale) * previewScale;
			p2y = ((p2y - ay) / scale) * previewScale;
			p3x = ((p3x - ax) / scale) * previewScale;
			p3y = ((p3y - ay) / scale) * previewScale;
			path.reset();
			path.moveTo(p1x, p1y);
			path.lineTo(p2x, p2y);
			path.lineTo(p3x, p3y);
			path.close();
			fillPaint.setShader(null); // reset shader before assigning another one
			// Kind 1 fills with one color; kind 2 uses a gradient between the curve points, mapped
			// the same way; other kinds keep the paint's previous color.
			if (triangle.kind == 1) {// color fill
				fillPaint.setColor(triangle.color);
			} else if (triangle.kind == 2) {// gradient fill
				float p1tx = triangle.curvePointA.x;
				float p1ty = triangle.curvePointA.y;
				float p2tx = triangle.curvePointB.x;
				float p2ty = triangle.curvePointB.y;
				p1tx = ((p1tx - ax) / scale) * previewScale;
				p1ty = ((p1ty - ay) / scale) * previewScale;
				p2tx = ((p2tx - ax) / scale) * previewScale;
				p2ty = ((p2ty - ay) / scale) * previewScale;
				Shader shader = new LinearGradient(p1tx, p1ty, p2tx, p2ty, triangle.colors, triangle.positions, Shader.TileMode.CLAMP);
				fillPaint.setShader(shader);
			}
			// Set after the color, because setColor also replaces the paint's alpha.
			fillPaint.setAlpha(alpha);
			frameCanvas.drawPath(path, fillPaint);
		}
		// add watermark
		loadWatermark();
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		frameCanvas.drawBitmap(watermark, watermarkX, watermarkY, paint);
		canvas.drawBitmap(frameBitmap, 0, 0, new Paint());
	}

	private void loadWatermark() {
		// Loaded once, with a margin of 0.0875 × 720 = 63 pixels from the right and bottom, so a
		// 200-pixel-wide watermark gets x = 720 − 63 − 200 = 457.
		if (watermark == null) {
			watermark = BitmapLoader.loadBitmap(activity, R.drawable.watermark720);
			watermarkX = size - (size * 0.0875f) - watermark.getWidth();
			watermarkY = size - (size * 0.0875f) - watermark.getHeight();
		}
	}

	private void recycleFrame() {
		if(frameBitmap != null && !frameBitmap.isRecycled()) {
			frameBitmap.recycle();
			frameCanvas = null;
		}
	}

	private void recycleLogo() {
		if(logoFrame != null && !logoFrame.isRecycled()) {
			logoFrame.recycle();
		}
	}
}
