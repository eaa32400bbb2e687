/*
 * Loads a triangle drawing from a file, fits it to the screen, tracks which triangles are filled,
 * and renders, saves and exports the finished work. loadPolygons, called from the constructor,
 * parses triangles, anchor points and color indexes. It maps every vertex into screen pixels with
 * offsetX, offsetY and scale, sorts the triangles and restores saved progress. completedIndexes is
 * the shared state: saveProgress persists it, isComplete compares it with the triangle count and
 * renderBitmap draws its triangles in list order. prepareFileNames must run before saveImage,
 * renderBitmap or the file methods, since it builds the paint, file names and export and preview
 * transforms.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Environment;
import android.util.TypedValue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public final class PolyArtProject {
    /**
     * Screen point at the middle of the fitted drawing, computed once from offsetX, offsetY and
     * the scaled size.
     */
    public PointF center;
    /**
     * Largest allowed zoom: at least 3, and raised when the smallest triangle area is small.
     */
    public float maxZoom;
    public float zoomLevel;
    public float polyHeight;
    public float scaledWidth;
    public float scaledHeight;
    public float scale;
    public String filePath;
    /**
     * Screen position of the drawing's minimum corner. Each stored vertex equals offset plus (file
     * coordinate minus bounding-box minimum) times scale, and renderBitmap inverts this to get
     * back to file units.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Keys are the scaled vertices of every triangle; this class only ever stores TRUE as the
     * value.
     */
    public HashMap<PointF, Boolean> pointSet;
    /**
     * Anchor points from the second-to-last entry, mapped to screen pixels the same way as
     * triangle vertices.
     */
    public ArrayList<PointF> anchorPoints;
    public ArrayList<Integer> colorIndexes;
    /**
     * Positions in the sorted triangles list of filled triangles; renderBitmap draws them in list
     * order, saveProgress persists the list and loadSaveState restores it.
     */
    public ArrayList<Integer> completedIndexes;
    public final Context context;
    public ArrayList<PolyTriangle> triangles;
    
    
    
    /**
     * Set by prepareFileNames, with all file names sharing one timestamp prefix.
     */
    String storageFolder;
    String tempVideoName;
    private String loopVideoFileName;
    float polyWidth;
    private String imageFileName;
    private String videoFileName;
    private Paint strokePaint;
    private float exportScale;
    private float exportOffsetX;
    private float exportOffsetY;
    float previewScale;
    float previewOffsetX;
    float previewOffsetY;
    private Path fillPath = new Path();
    private VideoExportThread exportTask;
    public static boolean showGrid = false;
    /**
     * Read by saveImage to decide whether renderBitmap stamps the watermark.
     */
    public static boolean withWatermark = true;

    public static int MODE_FULL = 1;
    public static int MODE_PREVIEW = 2;
    
    
    /**
     * With a null filePath, the lists stay empty and no geometry, scale or zoom is computed.
     */
    public PolyArtProject(Context context, String filePath) {
        this.context = context;
        this.triangles = new ArrayList();
        this.pointSet = new HashMap();
        this.anchorPoints = new ArrayList();
        this.colorIndexes = new ArrayList();
        this.completedIndexes = new ArrayList();
        if (filePath != null) {
            loadPolygons(filePath);
        }
    }

    /**
     * Makes two passes over the triangle entries: the first finds the bounding box, and the second
     * maps vertices to screen pixels and builds the triangles. Each entry holds six
     * comma-separated coordinates plus a seventh field with a hex color or a dash-separated
     * gradient. A malformed number or a missing field throws out of the constructor uncaught.
     */
    private void loadPolygons(String filePath) {
        this.filePath = filePath;
        File file = new File(filePath);

        // All entries but the last two are triangles; the last two hold anchor points and color indexes.
        String[] lines = FileUtils.xorWithKey(FileUtils.readFileText(file), FileUtils.md5Hex(file.getName())).split(";");
        // With the minimum starting at 10000 and the maximum at 0, the first vertex seen replaces
        // both, for coordinates in that range.
        PointF minPoint = new PointF(10000.0f, 10000.0f);
        PointF maxPoint = new PointF(0.0f, 0.0f);
        for (int i = 0; i < lines.length - 2; i++) {
            String[] fields = lines[i].split(",");
            PointF pointA = new PointF(Float.parseFloat(fields[0].trim()),
                    Float.parseFloat(fields[1].trim()));

            PointF pointB = new PointF(Float.parseFloat(fields[2].trim()),
                    Float.parseFloat(fields[3].trim()));

            PointF pointC = new PointF(Float.parseFloat(fields[4].trim()),
                    Float.parseFloat(fields[5].trim()));
            
            minPoint.x = Math.min(minPoint.x, pointA.x);
            minPoint.x = Math.min(minPoint.x, pointB.x);
            minPoint.x = Math.min(minPoint.x, pointC.x);
            maxPoint.x = Math.max(maxPoint.x, pointA.x);
            maxPoint.x = Math.max(maxPoint.x, pointB.x);
            maxPoint.x = Math.max(maxPoint.x, pointC.x);
            
            minPoint.y = Math.min(minPoint.y, pointA.y);
            minPoint.y = Math.min(minPoint.y, pointB.y);
            minPoint.y = Math.min(minPoint.y, pointC.y);
            maxPoint.y = Math.max(maxPoint.y, pointA.y);
            maxPoint.y = Math.max(maxPoint.y, pointB.y);
            maxPoint.y = Math.max(maxPoint.y, pointC.y);
        }
        polyWidth = maxPoint.x - minPoint.x;
        polyHeight = maxPoint.y - minPoint.y;
        // One seventh of the screen width is kept as a side margin; on a screen 1080 pixels wide,
        // offsetX is 154.3 and drawWidth is 771.4.
        offsetX = DisplayUtils.getScreenWidth(context) * 0.14285715f;
        float drawWidth = DisplayUtils.getScreenWidth(context) - offsetX * 2.0f;

        int actionBarHeight = getActionBarHeight();

        // Vertical room left once the select_h dimension and the action bar height are taken off
        // the screen height.
        float drawHeight = DisplayUtils.getScreenHeight(context) - context.getResources().getDimensionPixelSize(R.dimen.select_h) - actionBarHeight;


        float scaleX = drawWidth / polyWidth;
        float scaleY = drawHeight / polyHeight;


        // The smaller factor wins, so the whole drawing fits both ways. Example: polyWidth 500,
        // polyHeight 400, drawWidth 771.4 and drawHeight 1500 give scaleX 1.543 and scaleY 3.75.
        // So scale is 1.543 and offsetY is (1500 - 617.1) / 2 = 441.4 plus the action bar height.
        if (scaleX < scaleY) {
            scale = scaleX;
            offsetY = (drawHeight - polyHeight * scale) / 2.0f + actionBarHeight;
        } else {
            scale = scaleY;
            // In the height-limited case, the drawing is centred across the full screen width,
            // replacing the one-seventh margin, and sits directly below the action bar.
            offsetX = (DisplayUtils.getScreenWidth(context) - polyWidth * scale) / 2.0f;
            offsetY = actionBarHeight;
        }


        // Keeps the drawing's top edge on screen when the computed offset is negative.
        if (offsetY < 0.0f) {
            offsetY = 0.0f;
        }

        scaledWidth = polyWidth * scale;

        scaledHeight = polyHeight * scale;
        float centerX = offsetX + polyWidth * scale / 2.0f;
        float centerY = offsetY + polyHeight * scale / 2.0f;

        center = new PointF(centerX, centerY);

        for (int lineIndex = 0; lineIndex < lines.length - 2; lineIndex++) {
            String[] content = lines[lineIndex].split(",");

            // Shifting each file coordinate by the bounding-box minimum makes the drawing start
            // exactly at offsetX, offsetY.
            float x1 = offsetX + (Float.parseFloat(content[0].trim()) - minPoint.x) * scale;

            float y1 = offsetY + (Float.parseFloat(content[1].trim()) - minPoint.y) * scale;

            float x2 = offsetX + (Float.parseFloat(content[2].trim()) - minPoint.x) * scale;
            float y2 = offsetY + (Float.parseFloat(content[3].trim()) - minPoint.y) * scale;

            float x3 = offsetX + (Float.parseFloat(content[4].trim()) - minPoint.x) * scale;
            float y3 = offsetY + (Float.parseFloat(content[5].trim()) - minPoint.y) * scale;



            PointF pointA = new PointF(x1, y1);
            PointF pointB = new PointF(x2, y2);
            PointF pointC = new PointF(x3, y3);



            // A seventh field containing dashes is a gradient: four numbers for two points, then n
            // hex colors followed by n stop positions.
            String[] contentParts = content[6].split("-");
            PolyTriangle polyTriangle;



            if (contentParts.length > 1) {



                float endPointX = offsetX + (Float.parseFloat(contentParts[0].trim()) - minPoint.x) * scale;



                float endPointY = offsetY + (Float.parseFloat(contentParts[1].trim()) - minPoint.y) * scale;



                float controlPointX = offsetX + (Float.parseFloat(contentParts[2].trim()) - minPoint.x) * scale;



                float controlPointY = offsetY + (Float.parseFloat(contentParts[3].trim()) - minPoint.y) * scale;



                PointF curvePointA = new PointF(endPointX, endPointY);
                PointF curvePointB = new PointF(controlPointX, controlPointY);



                // For example, 8 dash-separated parts give (8 - 4) / 2 = 2 colors from parts 4 and
                // 5, with positions from parts 6 and 7.
                int colorListLength = (contentParts.length - 4) / 2;



                int[] colors = new int[colorListLength];
                
                
                
                float[] positions = new float[colorListLength];



                for (int i = 0; i < colorListLength; i++) {

                    colors[i] = Color.parseColor("#" + contentParts[i + 4].trim());

                    positions[i] = Float.parseFloat(contentParts[i + 4 + colorListLength].trim());

                }



                polyTriangle = new PolyTriangle(lineIndex + 1, pointA, pointB, pointC,
                        curvePointA, curvePointB,
                        colors, positions);
                // Gradient triangles are created with touched already set; plain ones keep
                // whatever the constructor sets.
                polyTriangle.touched = true;

            } else {

                // Without dashes, the field is used whole as a hex color after a leading # is
                // added.
                int color = Color.parseColor("#" + content[6]);

                polyTriangle = new PolyTriangle(lineIndex + 1, pointA, pointB, pointC, color);

            }

            triangles.add(polyTriangle);

            pointSet.put(pointA, Boolean.TRUE);

            pointSet.put(pointB, Boolean.TRUE);

            pointSet.put(pointC, Boolean.TRUE);

        }



        // Saved and completed indexes refer to positions in this sorted list, so sorting must come
        // before loadSaveState. Any change to PolyTriangle's ordering would point them at
        // different triangles.
        Collections.sort(triangles);



        String[] anchorPointsString = lines[lines.length - 2].split(",");



        // Splitting an empty entry yields a single empty string, which this check skips.
        if (anchorPointsString.length > 0 && !"".equals(anchorPointsString[0].trim())) {

            // Values are read as x,y pairs, so a trailing odd value is ignored.
            int count = anchorPointsString.length / 2;

            for (int i = 0; i < count; i++) {

                float offX = this.offsetX + (Float.parseFloat(anchorPointsString[i * 2 + 0].trim()) - minPoint.x) * scale;

                float offY = this.offsetY + (Float.parseFloat(anchorPointsString[i * 2 + 1].trim()) - minPoint.y) * scale;

                anchorPoints.add(new PointF(offX, offY));

            }

        }



        // The last entry holds integers, appended to colorIndexes in order under the same
        // empty-entry check.
        String[] colorIndexesString = lines[lines.length - 1].split(",");



        if (colorIndexesString.length > 0 && !"".equals(colorIndexesString[0].trim())) {

            for (int i = 0; i < colorIndexesString.length; i++) {

                int colorIndex = Integer.parseInt(colorIndexesString[i].trim());

                colorIndexes.add(Integer.valueOf(colorIndex));

            }

        }



        loadSaveState();



        // Starting at 56 means minArea is never above 56, and it stays 56 when there are no
        // triangles.
        float minArea = 56.0f;

        for (int i = 0; i < triangles.size(); i++) {

            minArea = Math.min(minArea, triangles.get(i).area);

        }

        // For example, 11dp at density 3 is 33 px. With a smallest area of 5 this gives 6.6; the
        // maximum zoom never drops below 3.
        float smallestAreaZoom = ((DisplayUtils.dpToPx(context, 11.0f) * 1.0f) / minArea) * 1.0f;

        maxZoom = 3.0f;

        maxZoom = Math.max(maxZoom, smallestAreaZoom);

        zoomLevel = 1.0f;

        // When Config.paused is set, every triangle index is appended after any restored ones.
        // isComplete then returns true and renderBitmap draws the whole picture.
        if (Config.paused) {

            for (int i = 0; i < triangles.size(); i++) {

                completedIndexes.add(Integer.valueOf(i));

            }

        }

    }



    /**
     * Restores filled triangles from the stored record for filePath, if there is one, by parsing
     * its clickJson as a JSON array of indexes.
     */
    private void loadSaveState() {

        DrawWorkProperty property = DrawWorkStore.findByPath(this.filePath);
        if (property != null) {

            ObjectMapper objectMapper = new ObjectMapper();

            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            try {

                ArrayList<Integer> arrayList = objectMapper.readValue(property.clickJson,

                        ArrayList.class);

                for (int i = 0; i < arrayList.size(); i++) {

                    this.completedIndexes.add(arrayList.get(i));
                    // Each index both enters completedIndexes and marks its triangle filled. An
                    // out-of-range index throws, is caught below and ends the restore, keeping the
                    // earlier entries.
                    this.triangles.get(arrayList.get(i)).filled = true;

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }



    /**
     * Compares the entry count with the triangle count, so it counts list entries rather than
     * distinct triangles.
     */
    public final boolean isComplete() {

        return this.completedIndexes.size() >= this.triangles.size();

    }



    public final void prepareFileNames() {

        storageFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + FolderNames.rootFolder + "/";

        // One timestamp, taken once, prefixes all four file names.
        String formatDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));

        imageFileName = formatDate + "_p.png";

        videoFileName = formatDate + "_v.mp4";

        tempVideoName = "temp_" + formatDate + "_v.mp4";

        loopVideoFileName = formatDate + "_vl.mp4";

        strokePaint = new Paint();

        strokePaint.setStrokeWidth(1.0f);

        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint.setAntiAlias(true);

        // Fits the drawing into a 694-pixel square on the 1080 canvas. Example: polyWidth 500 and
        // polyHeight 400 give 1.388 and 1.735, so exportScale is 1.388. exportOffsetX is then 193
        // = (1080 - 694) / 2, and exportOffsetY is (1080 - 555.2) * 36 / 86 = 219.7.
        float fullScaleX = 694.0f / polyWidth;

        float fullScaleY = 694.0f / polyHeight;



        if (fullScaleX < fullScaleY) {



            exportScale = fullScaleX;

            exportOffsetX = 193.0f;

            // Of the free vertical space, 36/86 goes above the drawing, so it sits slightly above
            // centre.
            exportOffsetY = (1080.0f - polyHeight * exportScale) * 36.0f / 86.0f;



        } else {



            exportScale = fullScaleY;

            exportOffsetX = (1080.0f - polyWidth * exportScale) / 2.0f;

            exportOffsetY = 162.0f;



        }



        // The preview layout is the export layout at two thirds: 462 ≈ 694 × 2/3, 129 = (720 -
        // 462) / 2 and 108 = 162 × 2/3.
        float previewScaleX = 462.0f / polyWidth;



        float previewScaleY = 462.0f / polyHeight;



        if (previewScaleX < previewScaleY) {



            this.previewScale = previewScaleX;

            this.previewOffsetX = 129.0f;

            this.previewOffsetY = (720.0f - polyHeight * this.previewScale) * 36.0f / 86.0f;



        } else {



            this.previewScale = previewScaleY;

            this.previewOffsetX = (720.0f - polyWidth * this.previewScale) / 2.0f;

            this.previewOffsetY = 108.0f;



        }



    }



    /**
     * Uses the storage folder when external media is mounted and the app cache directory
     * otherwise. It creates the parent directories when the file does not yet exist.
     */
    public final File getImageFile(Context context) {

        File file;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            file = new File(storageFolder + imageFileName);

        } else {

            file = new File(context.getCacheDir() + "/" + imageFileName);

        }

        if (!file.exists()) {

            file.getParentFile().mkdirs();

        }

        return file;

    }



    public final File getVideoFile(Context context) {

        File file;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            file = new File(storageFolder + videoFileName);

        } else {

            file = new File(context.getCacheDir() + "/" + videoFileName);

        }

        if (!file.exists()) {

            file.getParentFile().mkdirs();

        }

        return file;

    }



    /**
     * Checks the same path as getImageFile but creates no directories.
     */
    public final boolean hasImageFile(Context context) {

        File file;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            file = new File(storageFolder + imageFileName);

        } else {

            file = new File(context.getCacheDir() + "/" + imageFileName);

        }

        return file.exists();

    }



    public final boolean hasVideoFile(Context context) {

        File file;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            file = new File(storageFolder + videoFileName);

        } else {

            file = new File(context.getCacheDir() + "/" + videoFileName);

        }

        return file.exists();

    }



    /**
     * Renders the 1080 image with the current watermark setting, saves it where getImageFile
     * looks, then recycles the bitmap.
     */
    public final void saveImage(Context context) {
        Bitmap bitmap = renderBitmap(MODE_FULL, withWatermark);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BitmapLoader.saveBitmap(this.context, storageFolder, imageFileName, bitmap);
        } else {
            BitmapLoader.saveBitmap(this.context, context.getCacheDir() + "/", imageFileName, bitmap);
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Draws the filled triangles on a square bitmap over a dark vertical gradient. Each screen
     * vertex is turned back into file units with offsetX, offsetY and scale. It is then multiplied
     * by the mode's scale and shifted by the mode's offset through the canvas translation.
     */
    private Bitmap renderBitmap(int mode, boolean showWatermark) {
        // mode: MODE_FULL (export) or MODE_PREVIEW
        float canvasSize;
        float tx = 0, ty = 0, sc = 1;
        if (mode == MODE_FULL) {
            canvasSize = 1080;
            tx = exportOffsetX;
            ty = exportOffsetY;
            sc = exportScale;
        } else if (mode == MODE_PREVIEW) {
            canvasSize = 720;
            tx = previewOffsetX;
            ty = previewOffsetY;
            sc = previewScale;
        } else {
            // Any other mode gets a 720 canvas with no offset and a scale of 1, so file units map
            // straight to pixels.
            canvasSize = 720;
        }

        Bitmap out = Bitmap.createBitmap((int) canvasSize, (int) canvasSize, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(out);
        // Adds ANTI_ALIAS and FILTER_BITMAP to every draw.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        Paint bg = new Paint();
        bg.setAntiAlias(true);
        bg.setShader(new LinearGradient(0, 0, 0, canvasSize,
                new int[]{Color.BLACK, 0xFF282731, Color.BLACK},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));
        c.drawPaint(bg);
        // Translating once lets every triangle and the watermark use coordinates relative to the
        // drawing's origin.
        c.translate(tx, ty);

        for (int i = 0; i < completedIndexes.size(); i++) {
            PolyTriangle t = triangles.get(completedIndexes.get(i));
            // Example: offsetX 154.3, scale 1.543 and a vertex x of 308.6 give 100 file units.
            // With exportScale 1.388 that becomes 138.8, which lands at 331.8 after the 193
            // translation.
            float ax = (t.vertexA.x - offsetX) / scale * sc;
            float ay = (t.vertexA.y - offsetY) / scale * sc;
            float bx = (t.vertexB.x - offsetX) / scale * sc;
            float by = (t.vertexB.y - offsetY) / scale * sc;
            float cx = (t.vertexC.x - offsetX) / scale * sc;
            float cy = (t.vertexC.y - offsetY) / scale * sc;

            fillPath.reset();
            fillPath.moveTo(ax, ay);
            fillPath.lineTo(bx, by);
            fillPath.lineTo(cx, cy);
            fillPath.close();

            // Clearing the shader first stops the previous triangle's gradient from being applied
            // to a solid one.
            strokePaint.setShader(null);
            if (t.kind == 1) {
                strokePaint.setColor(t.color);
            } else if (t.kind == 2) {
                // Gradient endpoints come from the triangle's two curve points, mapped exactly
                // like its vertices.
                float gx1 = (t.curvePointA.x - offsetX) / scale * sc;
                float gy1 = (t.curvePointA.y - offsetY) / scale * sc;
                float gx2 = (t.curvePointB.x - offsetX) / scale * sc;
                float gy2 = (t.curvePointB.y - offsetY) / scale * sc;
                LinearGradient shader = new LinearGradient(
                        gx1, gy1, gx2, gy2,
                        t.colors, t.positions,
                        Shader.TileMode.CLAMP);
                strokePaint.setShader(shader);
            }
            c.drawPath(fillPath, strokePaint);
        }



        if (showWatermark) {
            // Select watermark image
            int wmRes = 0;
            if (mode == MODE_FULL) {
                wmRes = R.drawable.watermark1080;
            } else if (mode == MODE_PREVIEW) {
                wmRes = R.drawable.watermark720;
            }
            Bitmap wm = BitmapLoader.loadBitmap(context, wmRes);

            // Bottom-right placement, relative to canvas
            float margin = canvasSize * 0.0875f;
            // Subtracting tx and ty undoes the canvas translation, so the watermark's bottom-right
            // corner sits margin pixels from the canvas corner.
            float wmXB = canvasSize - tx - margin - wm.getWidth();
            float wmYB = canvasSize - ty - margin - wm.getHeight();

            Paint wmPaint = new Paint();
            wmPaint.setAntiAlias(true);
            c.drawBitmap(wm, wmXB, wmYB, wmPaint);
        }



        return out;

    }



    /**
     * Does nothing while no triangle is completed. Otherwise it stores completedIndexes as a JSON
     * array, together with filePath and the key Checksums.finishKey derives from it. Failures are
     * printed and ignored.
     */
    public final void saveProgress() {

        if (this.completedIndexes != null && this.completedIndexes.size() > 0) {


            ObjectMapper objectMapper = new ObjectMapper();


            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);


            try {


                String json = objectMapper.writeValueAsString(this.completedIndexes);


                DrawWorkStore.save(new DrawWorkProperty(json, this.filePath, Checksums.finishKey(this.filePath)));


            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }



    /**
     * Creates and starts a new export thread on each call; only the latest is kept for stopExport.
     */
    public final void startExport(PolyActivity activity) {

        this.exportTask = new VideoExportThread(activity, this);

        this.exportTask.start();

    }



    public final void stopExport() {

        if (this.exportTask != null) {

            this.exportTask.abort();

        }

    }



    /**
     * Larger drawings get shorter delays: for example, 60 triangles fall under 75 and get 100,
     * while 300 get 45.
     */
    public final long getAnimationDelay() {

        if (this.triangles.size() < 25) {
            return 150;
        }

        if (this.triangles.size() < 50) {
            return 120;
        }

        if (this.triangles.size() < 75) {
            return 100;
        }

        if (this.triangles.size() < 100) {
            return 88;
        }

        if (this.triangles.size() < 250) {
            return 65;
        }

        return 45;

    }

    /**
     * Resolves the theme's actionBarSize into pixels, or returns 0 when the theme does not define
     * it.
     */
    public final int getActionBarHeight() {

        TypedValue tv = new TypedValue();

        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {

            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().

                    getDisplayMetrics());

        }

        return 0;

    }

}
