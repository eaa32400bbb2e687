/*
 * Shows a preview bitmap for a file path, taken from the shared MyApp.bitmapCache or produced by a
 * PolyBitmapLoader queued on the shared MyApp.taskThread. setup stores the adapter, the container
 * and the path, and onSizeChanged and onAttachedToWindow retry the load, because nothing is
 * requested until the view has a nonzero size. A cached bitmap is reused only when its size equals
 * this view's size. When a load completes, the result goes to whichever view inside the container
 * carries the finished key as its tag, and the optional listener is told about it.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.adapter.RecyclerPolyAdapter;

public class PolyPreviewView extends AppCompatImageView {
    private String originalPath;
    private RecyclerPolyAdapter adapter;
    private View container;
    private OnDataLoadedListener dataLoadedListener;

    /**
     * Passed to every loader created here, and read only when a load is queued, so it must be set
     * before that happens.
     */
    private float scale = 1;

    public void setDataLoadedListener(OnDataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    public PolyPreviewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height as well, so both dimensions are resolved under
        // the same constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadBitmap(originalPath);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadBitmap(originalPath);
    }

    public final void setup(RecyclerPolyAdapter adapter, View container, String path) {
        this.adapter = adapter;
        this.originalPath = path;
        this.container = container;
        loadBitmap(path);
    }

    private void loadBitmap(String path) {
        // A zero width or height means there is no layout yet, so the call does nothing and a
        // later size change repeats it.
        if (getWidth() > 0 && getHeight() > 0) {
            if (path != null && !path.equals("") && this.container != null) {
                // Clears the old image at once, so the previous picture is not shown while this
                // path loads.
                setImageBitmap(null);

                // Posting defers the cache check to a later pass of the UI thread's message queue.
                this.post(new Runnable() {
                    @Override
                    public final void run() {
                        PolyBitmapResult polyBitmapResult = MyApp.bitmapCache.get(path);
                        // A cache miss, an empty entry or a bitmap of another size each start a
                        // fresh load at this view's current size; for example, a cached 300x300
                        // bitmap is not used by a 280x280 view.
                        if (polyBitmapResult == null || polyBitmapResult.bitmap == null || polyBitmapResult.bitmap.getWidth() != getWidth() || polyBitmapResult.bitmap.getHeight() != getHeight()) {
                            PolyBitmapLoader polyBitmapLoader = new PolyBitmapLoader(getContext(), originalPath, getWidth(), getHeight(), scale);
                            polyBitmapLoader.callback = new PolyBitmapLoader.BitmapCallback() {
                                @Override
                                public final void onBitmapReady(String key) {
                                    PolyPreviewView.this.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Back on the UI thread, the cache is read by path,
                                            // while the target view is found by the key the loader
                                            // reports.
                                            PolyBitmapResult loadedResult = MyApp.bitmapCache.get(path);
                                            AppCompatImageView appcompatImageView = container.findViewWithTag(key);
                                            if (appcompatImageView != null && loadedResult != null && loadedResult.bitmap != null) {
                                                appcompatImageView.setImageBitmap(loadedResult.bitmap);
                                                // When the finished key equals the adapter's
                                                // selected file name, the selection is cleared and
                                                // the whole list is rebound.
                                                if (adapter != null && RecyclerPolyAdapter.selectedFileName != null && RecyclerPolyAdapter.selectedFileName.equals(key)) {
                                                    RecyclerPolyAdapter.selectedFileName = null;
                                                    adapter.notifyDataSetChanged();
                                                }
                                                if (dataLoadedListener != null) {
                                                    dataLoadedListener.onDataLoaded(key, loadedResult);
                                                }
                                            }
                                        }
                                    });
                                }
                            };
                            TaskQueueThread taskThread = MyApp.taskThread;
                            synchronized (taskThread.queue) {
                                // The loader is inserted at the front of the shared queue while
                                // holding its lock, and the waiting worker is notified only while
                                // its idle flag is set.
                                taskThread.queue.add(0, polyBitmapLoader);
                                if (taskThread.idle) {
                                    taskThread.queue.notify();
                                }
                            }
                        } else {
                            Activity activity = getActivity();
                            if (activity != null && !activity.isDestroyed()) {
                                // The cached bitmap is applied only when this view's tag still
                                // equals the requested path.
                                if (getTag() != null && getTag().equals(path)) {
                                    setImageBitmap(polyBitmapResult.bitmap);
                                    if (dataLoadedListener != null) {
                                        dataLoadedListener.onDataLoaded(path, polyBitmapResult);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Walks the ContextWrapper chain until it reaches an Activity, and returns null when the chain
     * ends first.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public String getOriginalPath() {
        return this.originalPath == null ? "" : this.originalPath;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public interface OnDataLoadedListener {
        void onDataLoaded(String key, PolyBitmapResult result);
    }
}
