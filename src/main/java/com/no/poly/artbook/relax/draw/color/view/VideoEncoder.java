package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes frames drawn by the callback into an H.264 MP4 file, reporting progress per written
 * sample and ending with onFinish, or with onReset on cancel or failure.
 */
public final class VideoEncoder {
	/**
	 * Drives timestamps, bit rate and frame count together: at 32, each frame lasts 1000000 / 32 =
	 * 31250 us.
	 */
	static int FRAMES_PER_SECOND = 32;

	/**
	 * Checked before encoding and at the start of every loop pass; once set, the loop ends and the
	 * run reports onReset instead of onFinish.
	 */
	volatile boolean cancelled = false;
	private PolyRenderListener callback;
	private long presentationTimeUs;
	private int frameDurationUs;
	private int framesWritten;

	VideoEncoder(PolyRenderListener callback) {
		this.callback = callback;
		framesWritten = 0;
		frameDurationUs = 1000000 / FRAMES_PER_SECOND;
	}

	private static void throwError(String msg) {
		throw new RuntimeException(msg);
	}

	/**
	 * Invalid arguments report onReset and return before any codec or muxer exists. fileName must
	 * not be null, since equals is called on it.
	 */
	final void encodeVideo(float duration, int width, int height, String fileName) {
		if (duration <= 0f) {
			callback.onReset();
			return;
		}
		if (width <= 0) {
			callback.onReset();
			return;
		}
		if (height <= 0) {
			callback.onReset();
			return;
		}
		if (fileName.equals("")) {
			callback.onReset();
			return;
		}
		// A cancel before encoding starts returns with no callback at all.
		if(cancelled) return;
		// total number of frames to write
		int totalFrames = (int) (duration * FRAMES_PER_SECOND);
		// set the format for the video being created
		MediaFormat outputVideoFormat = MediaFormat.createVideoFormat("video/avc", width, height);
		// totalFrames holds a frame count, duration * 32, e.g. 2.5 s gives 80 frames. An IOException
		// or a runtime error from throwError or the codec ends the run with onReset.
		try {
			// create a media muxer to create an mp4 from the encoded samples
			MediaMuxer muxer = new MediaMuxer(fileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			// create a video encoder
			MediaCodec videoEncoder = MediaCodec.createEncoderByType("video/avc");
			// set color format for input data to the encoder
			outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			// set video bit rate
			outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * FRAMES_PER_SECOND);
			// set frames in the video per second
			outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAMES_PER_SECOND);
			// set the time to wait before generating a new keyframe 1 keyframe every 2 seconds
			outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
			// configure the video encoder
			videoEncoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			// create an input surface
			Surface inputSurface = videoEncoder.createInputSurface();
			// start the encoder
			videoEncoder.start();
			// get a ByteBuffer for the encoder's output
			ByteBuffer[] encoderOutputBuffers = videoEncoder.getOutputBuffers();
			// buffer info for the encoded samples
			BufferInfo bufferInfo = new BufferInfo();
			// the muxer track index for this video
			int videoTrackIndex = -1;
			// stop flag
			boolean done = false;
			// The muxer can only start after the encoder reports its output format, so samples
			// cannot be written before that.
			boolean muxerStarted = false;
			// Each pass draws one frame and drains at most one output buffer, waiting up to 20 ms
			// for it.
			do {
				if(cancelled) break;
				Rect surfaceRect = new Rect(0, 0, width, height);
				Canvas canvas = inputSurface.lockCanvas(surfaceRect);
				callback.onDraw(canvas);
				inputSurface.unlockCanvasAndPost(canvas);
				// get the index of the output buffer to use
				int encoderOutputBufferIndex = videoEncoder.dequeueOutputBuffer(bufferInfo, 20000);
				if (encoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					// no output buffer available, skip
				} else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// the output buffers changed, follow suit
					encoderOutputBuffers = videoEncoder.getOutputBuffers();
				} else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// create a track in the muxer with
					// the same format as the encoding format
					videoTrackIndex = muxer.addTrack(videoEncoder.getOutputFormat());
					// begin muxing
					muxer.start();
					muxerStarted = true;
				} else if(encoderOutputBufferIndex < 0){
					// something unexpected happened
					throwError("unexpected result from encoder.dequeueOutputBuffer:"
							+ encoderOutputBufferIndex);
				} else {
					// get the ByteBuffer for this index
					ByteBuffer encodedOutputBuffer = encoderOutputBuffers[encoderOutputBufferIndex];
					if (encodedOutputBuffer == null) {
						throwError("encoderOutputBuffer "
								+ encoderOutputBufferIndex +
								" was null");
					}
					// dont encode codec specific info
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						// Codec config data travels in the track format given to addTrack, so it
						// is not written as a sample.
						bufferInfo.size = 0;
					}
					if (bufferInfo.size != 0) {
						if (!muxerStarted)
							throwError("media mixer hasn't started");
						// Timestamps are synthetic: the n-th written sample gets n * 31250 us,
						// e.g. the 3rd gets 93750 us.
						presentationTimeUs += frameDurationUs;
						bufferInfo.presentationTimeUs = presentationTimeUs;
						if (duration == -1) {
							throwError("media video track not set yet");
						}
						// write the encoded sample to the mp4 container
						muxer.writeSampleData(videoTrackIndex,
								encodedOutputBuffer,
								bufferInfo);
						framesWritten++;
						callback.onProgress(framesWritten, totalFrames);
							// Equality: the loop ends after exactly totalFrames written samples.
							if (totalFrames == framesWritten)
								done = true;
					}
					// release resources used by this sample
					videoEncoder.releaseOutputBuffer(encoderOutputBufferIndex, false);
				}
			} while (!done);
			// stop and release resources
			inputSurface.release();
			// The encoder is stopped before the muxer, and the muxer only if started, because
			// stopping an unstarted MediaMuxer throws.
			videoEncoder.stop();
			videoEncoder.release();
			// only stop the muxer if it had been started
			if (muxerStarted) {
				muxer.stop();
			}
			// release the muxer
			muxer.release();
			if(cancelled)
				callback.onReset();
			else
				callback.onFinish();
		} catch (IOException | RuntimeException e) {
			callback.onReset();
			e.printStackTrace();
		}
	}

	/**
	 * mkdir creates only the last path level; errors are printed, not thrown.
	 */
	public static void createOutputDir() {
		try {
			File directory = new File(Environment.getExternalStorageDirectory() + FolderNames.rootFolder);
			if (!directory.exists()) {
				directory.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
