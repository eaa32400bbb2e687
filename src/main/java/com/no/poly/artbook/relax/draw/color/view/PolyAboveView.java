/*
 * Paints the coloured triangles over the picture in two modes chosen by animating. Normally onDraw
 * fills filled triangles (all of them while Config.paused) with a colour or gradient, whitens
 * hidden ones and sweeps stripes across selected ones. startReveal sets animating and schedules a
 * RevealTask whose Timer thread raises revealIndex and posts redraws, so drawRevealed adds
 * completed triangles one by one with outlines and vertex dots. After the last one the task sends
 * message 0 to animHandler, which prepares and starts the fade animations of the activity's
 * lastAnimView. Every pass reuses the same path, paint and vertexMap fields.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import com.hlgame.no.poly.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PolyAboveView extends PolyDefaultView
{

	/**
	 * Below zero means not yet loaded; the first startReveal caches polyHelper.getAnimationDelay()
	 * here as the Timer period in milliseconds.
	 */
	private long revealPeriod = -1L;

	/**
	 * True switches onDraw to drawRevealed and lets RevealTask ticks advance; startReveal sets it
	 * before scheduling so the first tick is not skipped.
	 */
	public boolean animating = false;

	public PolyAboveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// fillPaint is already built by its field initializer, which runs before this constructor
		// body.
		fillPaint.setStrokeWidth(1);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setAntiAlias(true);
		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(1.0f);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		dotPaint = new Paint();
		dotPaint.setColor(Color.WHITE);
		dotPaint.setAntiAlias(true);

		// Static, so each new view overwrites the value for all instances; 120 applies only until
		// the first view is built.
		lightDotSize = activity.getResources().getDimensionPixelSize(R.dimen.lightdot);
		vertexMap = new HashMap<>();
		drawPath = new Path();
		highlightPath = new Path();
		circlePath = new Path();
		clipPath = new Path();
	}

	private static int lightDotSize = 120;

	/**
	 * Last position in polyHelper.completedIndexes that drawRevealed shows; each new RevealTask
	 * resets it to -1 and its ticks raise it from the Timer thread.
	 */
	private int revealIndex = 0;

	/**
	 * Scratch paths for RevealUpdateListener, which stores a triangle outline minus, and
	 * intersected with, circlePath here on each frame.
	 */
	Path diffPath = new Path(), interPath = new Path();

	/**
	 * Built without a Looper argument, so messages are handled on the thread that constructed the
	 * view; RevealTask sends message 0 here from its Timer thread once every completed triangle is
	 * shown.
	 */
	private Handler animHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
				{
					if (activity != null)
					{
						PolyLastAnimView lastAnimView = activity.lastAnimView;

						// Resetting triggered re-arms RevealUpdateListener, which starts
						// fadeOutAnimation once animProgress passes 0.71, so a later reveal plays
						// the fade-out again.
						lastAnimView.animProgress = 0.0F;
						lastAnimView.triggered = false;


						// The three animations are created once per lastAnimView and reused on
						// later reveals; only fadeAnimation, lasting 1 ms, is started here.
						if (lastAnimView.fadeAnimation == null)
						{
							lastAnimView.fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
							lastAnimView.setAnimation(lastAnimView.fadeAnimation);
							lastAnimView.fadeAnimation.setDuration(1);
							lastAnimView.fadeAnimation.setInterpolator(new LinearInterpolator());
							lastAnimView.fadeAnimation.setAnimationListener(new RevealStartListener(lastAnimView));

						}
						if (lastAnimView.loopAnimator == null)
						{
							lastAnimView.loopAnimator = new ValueAnimator();
							lastAnimView.loopAnimator.setDuration(2000);
							lastAnimView.loopAnimator.setFloatValues(0.0f, 1.0f);
							lastAnimView.loopAnimator.setInterpolator(new AccelerateInterpolator());
							lastAnimView.loopAnimator.addUpdateListener(new RevealUpdateListener(lastAnimView));
						}

						if (lastAnimView.fadeOutAnimation == null)
						{
							lastAnimView.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
							lastAnimView.fadeOutAnimation.setDuration(2000);
							lastAnimView.fadeOutAnimation.setInterpolator(new LinearInterpolator());
							lastAnimView.fadeOutAnimation.setAnimationListener(new RevealEndListener(lastAnimView));
						}

						lastAnimView.startAnimation(lastAnimView.fadeAnimation);
					}
				}
			}
			// Returning false lets Handler.handleMessage run as well, which does nothing for a
			// plain Handler.
			return false;
		}
	});

	/**
	 * Vertex positions already dotted in the current drawRevealed pass; drawRevealed uses only the
	 * keys.
	 */
	private HashMap<PointF, Boolean> vertexMap;
	private Paint fillPaint = new Paint();
	private Paint strokePaint;
	private Paint dotPaint;
	private Path drawPath, highlightPath, clipPath;
	Path circlePath;

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.save();

		// Only the translation is applied to the canvas; vertices are multiplied by the cached
		// scale instead, so the 1 px strokes and the dots keep their pixel size at any zoom.
		canvas.translate(getScaleMatrixTransX(), getScaleMatrixTransY());
		if (!animating)
		{
			// Cleared at the start of every pass. Equal PointF coordinates share one key, so a vertex
			// shared by several triangles gets one dot.
			vertexMap.clear();
			for (int i = 0; i < getPolyAreaDataList().size(); i++)
			{
				PolyTriangle triangle = getPolyAreaDataList().get(i);
				// While Config.paused every triangle is painted, filled or not; otherwise only
				// filled ones.
				if (!Config.paused)
				{
					// Only repaint filled areas here
					if (!triangle.filled)
					{
						continue;
					}
				}

				float x1 = triangle.vertexA.x * getScaleMatrixScaleX();
				float y1 = triangle.vertexA.y * getScaleMatrixScaleY();
				float x2 = triangle.vertexB.x * getScaleMatrixScaleX();
				float y2 = triangle.vertexB.y * getScaleMatrixScaleY();
				float x3 = triangle.vertexC.x * getScaleMatrixScaleX();
				float y3 = triangle.vertexC.y * getScaleMatrixScaleY();

				drawPath.reset();
				drawPath.moveTo(x1, y1);
				drawPath.lineTo(x2, y2);
				drawPath.lineTo(x3, y3);
				drawPath.close();

				RectF drawRegion = new RectF();
				drawPath.computeBounds(drawRegion, false);

				// visibleRect is the screen in the same translated coordinates, so triangles
				// wholly off screen are skipped before any paint work.
				if (!RectF.intersects(visibleRect, drawRegion))
				{
					continue;
				}

				// Kind 1 is a flat colour; kind 2 builds a gradient between the scaled curve
				// points on every frame.
				if (triangle.kind == 1)
				{
					fillPaint.setShader(null);
					fillPaint.setColor(triangle.color);
				}
				else if (triangle.kind == 2)
				{
					LinearGradient gradient = new LinearGradient(triangle.curvePointA.x *getScaleMatrixScaleX(), triangle.curvePointA.y *getScaleMatrixScaleY(), triangle.curvePointB.x *getScaleMatrixScaleX(), triangle.curvePointB.y *getScaleMatrixScaleY(), triangle.colors, triangle.positions, Shader.TileMode.CLAMP);
					fillPaint.setShader(gradient);
				}
				canvas.drawPath(drawPath, fillPaint);
				// Clearing the shader makes the hidden and selected overlays below draw plain
				// white instead of the gradient.
				fillPaint.setShader(null);

				// Hidden triangles get white at alpha 230 over their fill; alpha goes back to 255
				// for the next draw.
				if (triangle.hidden)
				{
					fillPaint.setColor(Color.WHITE);
					fillPaint.setAlpha(230);
					canvas.drawPath(drawPath, fillPaint);
					fillPaint.setAlpha(255);
				}

				if (triangle.selected)
				{
					float alpha = triangle.fillAlpha;
					// While fillAlpha is below 0.1 the whole triangle is plain white; from then on
					// the shine stripes take over.
					if (alpha < 0.1)
					{
						fillPaint.setColor(Color.WHITE);
						fillPaint.setAlpha(255);
						canvas.drawPath(drawPath, fillPaint);
					}
					else
					{
						RectF tempArea = new RectF();
						drawPath.computeBounds(tempArea, true);

						// Offset and opacity both grow with fillAlpha: for a 100 px wide triangle
						// at fillAlpha 0.2, offX is 70 and shineAlpha 178, and from fillAlpha 0.5
						// on shineAlpha is clamped to 255.
						float offX = alpha * (250 + tempArea.width());
						int shineAlpha = (int) ((0.5f + alpha) * 255f);
						if (shineAlpha > 255)
						{
							shineAlpha = 255;
						}
						fillPaint.setColor(Color.WHITE);
						fillPaint.setAlpha(shineAlpha);

						// Three diagonal white stripes at shifted offsets
						canvas.drawPath(buildSweepPath(drawPath, tempArea, offX - 45, 10.0f), fillPaint);
						canvas.drawPath(buildSweepPath(drawPath, tempArea, offX, 50.0f), fillPaint);
						canvas.drawPath(buildSweepPath(drawPath, tempArea, offX + 65, 15.0f), fillPaint);

					}
				}

				// The gradient branch never calls setColor, so a leftover shine alpha would
				// otherwise fade the next gradient triangle.
				fillPaint.setAlpha(255);
			}
		}
		else
		{
			drawRevealed(canvas);
		}

		canvas.restore();
	}

	// Slanted stripe of the given width, clipped to the path
	private Path buildSweepPath(Path path, RectF area, float offX, float lineWidth)
	{
		clipPath.reset();
		clipPath.moveTo(area.left + lineWidth + offX, area.top);
		clipPath.lineTo(area.left + offX, area.top);
		clipPath.lineTo(area.left - 250 + offX, area.bottom + area.height());
		clipPath.lineTo(area.left - 250 + lineWidth + offX, area.bottom + area.height());
		clipPath.close();
		clipPath.op(path, Path.Op.INTERSECT);
		return clipPath;
	}

	/**
	 * Cancels any running task first, since a cancelled TimerTask or Timer cannot be scheduled
	 * again; each RevealTask brings its own Timer. revealPeriod must be positive, as
	 * Timer.schedule rejects a period of zero or less.
	 */
	public final void startReveal()
	{
		if (revealPeriod < 0L)
		{
			revealPeriod = polyHelper.getAnimationDelay();
		}
		if (revealTask != null)
		{
			revealTask.cancel();
			revealTask = null;
		}
		revealTask = new RevealTask();
		animating = true;
		// First tick after 25 ms, then one every revealPeriod ms.
		revealTask.timer.schedule(revealTask, 25, revealPeriod);

	}

	/**
	 * Draws completed triangles in completion order, positions 0 to revealIndex of
	 * completedIndexes, each with its fill, a stroke outline and its vertices recorded; the dots
	 * are drawn after the loop so they sit over all outlines.
	 */
	private void drawRevealed(Canvas canvas)
	{
		vertexMap.clear();
		// revealIndex is -1 right after a task starts, so the first frame draws nothing; the size
		// check keeps i inside completedIndexes.
		for (int i = 0; i <= revealIndex; i++)
		{
			if (i < polyHelper.completedIndexes.size())
			{
				PolyTriangle triangle = getPolyAreaDataList().get(polyHelper.completedIndexes.get(i));
				// Only fill triangles which are painted complete
				if (!triangle.filled)
				{
					continue;
				}
				float x1 = triangle.vertexA.x * getScaleMatrixScaleX();
				float y1 = triangle.vertexA.y * getScaleMatrixScaleY();
				float x2 = triangle.vertexB.x * getScaleMatrixScaleX();
				float y2 = triangle.vertexB.y * getScaleMatrixScaleY();
				float x3 = triangle.vertexC.x * getScaleMatrixScaleX();
				float y3 = triangle.vertexC.y * getScaleMatrixScaleY();


				highlightPath.reset();
				highlightPath.moveTo(x1, y1);
				highlightPath.lineTo(x2, y2);
				highlightPath.lineTo(x3, y3);
				highlightPath.close();

				RectF drawRegion = new RectF();
				highlightPath.computeBounds(drawRegion, false);
				if (!RectF.intersects(this.visibleRect, drawRegion))
				{
					continue;
				}

				if (triangle.kind == 1)
				{
					fillPaint.setShader(null);
					fillPaint.setColor(triangle.color);
				}
				else if (triangle.kind == 2)
				{
					LinearGradient gradient = new LinearGradient(triangle.curvePointA.x * getScaleMatrixScaleX(), triangle.curvePointA.y *getScaleMatrixScaleY(), triangle.curvePointB.x *getScaleMatrixScaleX(), triangle.curvePointB.y *getScaleMatrixScaleY(), triangle.colors, triangle.positions, Shader.TileMode.CLAMP);
					fillPaint.setShader(gradient);
				}
				canvas.drawPath(highlightPath, fillPaint);

				// Three pairs of points make the segments A to B, B to C and C to A.
				float[] points = new float[]{x1, y1, x2, y2, x2, y2, x3, y3, x3, y3, x1, y1};
				canvas.drawLines(points, strokePaint);
				vertexMap.put(new PointF(x1, y1), true);
				vertexMap.put(new PointF(x2, y2), true);
				vertexMap.put(new PointF(x3, y3), true);
			}

		}


		// One dot per distinct vertex, with radius half of lightDotSize.
		for (PointF key : vertexMap.keySet())
		{
			canvas.drawCircle(key.x, key.y, lightDotSize / 2f, dotPaint);
		}
	}

	public RevealTask revealTask;

	/**
	 * Runs on its own Timer thread, so it redraws through postInvalidate. With three completed
	 * triangles, ticks raise revealIndex from -1 to 0, 1 and 2, and the fourth tick sends message
	 * 0 and cancels; with none completed the first tick does so.
	 */
	public final class RevealTask extends TimerTask
	{
		/**
		 * Each task has its own Timer, whose thread ends when the task is cancelled.
		 */
		final Timer timer = new Timer();

		RevealTask()
		{
			revealIndex = -1;
		}

		@Override
		public final void run()
		{
			// Ticks while animating is false do nothing but keep the Timer running.
			if (!animating)
			{
				return;
			}

			if (revealIndex < polyHelper.completedIndexes.size() - 1)
			{
				postInvalidate();
				revealIndex++;
			}
			else
			{
				// The final postInvalidate shows the last triangle, and message 0 hands over to
				// lastAnimView's animations.
				animHandler.sendEmptyMessage(0);
				postInvalidate();
				try
				{
					cancel();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public final boolean cancel()
		{
			// Timer.cancel may be called from within run; the running tick finishes and no later
			// ticks happen.
			timer.cancel();
			return super.cancel();
		}
	}

	@Override
	public void setThemeInd(int themeInd)
	{
		super.setThemeInd(themeInd);
		// Theme 2 uses grey outlines and dots; every other theme uses white.
		if (this.themeInd == 2)
		{
			strokePaint.setColor(0xff6f6f6f);
			dotPaint.setColor(0xff6f6f6f);
		}
		else
		{
			strokePaint.setColor(0xffffffff);
			dotPaint.setColor(0xffffffff);
		}
	}

}
